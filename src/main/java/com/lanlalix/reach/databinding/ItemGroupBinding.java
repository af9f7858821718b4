/*
 * Binds the item_group layout: its LinearLayout root plus two included sections, each wrapped in
 * its own nested binding. bind finds each section's root view by id, hands it to that section's
 * bind, and builds this binding only after both succeed. A missing section ends in an exception
 * that names its id.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

/**
 * Used for binding of the item_group layout file
 */
public final class ItemGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The root itself, not a child; it is the same object as getRoot().
     */
    @NonNull
    public final LinearLayout cardView;

    /**
     * Nested binding for the view found under part_item_group_left. Views inside that section are
     * reached through this object, not through fields here.
     */
    @NonNull
    public final PartItemGroupLeftBinding partItemGroupLeft;

    @NonNull
    public final PartItemRightMenuButtonBinding partItemRightMenuButton;

    private ItemGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView,
                             @NonNull PartItemGroupLeftBinding partItemGroupLeft,
                             @NonNull PartItemRightMenuButtonBinding partItemRightMenuButton) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.partItemGroupLeft = partItemGroupLeft;
        this.partItemRightMenuButton = partItemRightMenuButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // false keeps the inflater returning the item root, and the parent, if any, only supplies
        // layout params. A true flag with a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.item_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Casting first means a root that is not a LinearLayout fails with ClassCastException
            // before either section is looked up.
            LinearLayout cardView = (LinearLayout) rootView;

            id = R.id.part_item_group_left;
            View partItemGroupLeft = ViewBindings.findChildViewById(rootView, id);
            if (partItemGroupLeft == null) {
                break missingId;
            }
            // Wrapping happens only after the null check, so a missing section is reported by its
            // id here. Anything thrown inside the nested bind leaves this method uncaught.
            PartItemGroupLeftBinding binding_partItemGroupLeft = PartItemGroupLeftBinding.bind(partItemGroupLeft);

            // For example, if part_item_group_left is found but part_item_right_menu_button is
            // not, id holds R.id.part_item_right_menu_button at the break and the message names
            // it.
            id = R.id.part_item_right_menu_button;
            View partItemRightMenuButton = ViewBindings.findChildViewById(rootView, id);
            if (partItemRightMenuButton == null) {
                break missingId;
            }
            PartItemRightMenuButtonBinding binding_partItemRightMenuButton =
                    PartItemRightMenuButtonBinding.bind(partItemRightMenuButton);

            return new ItemGroupBinding((LinearLayout) rootView, cardView, binding_partItemGroupLeft,
                    binding_partItemRightMenuButton);
        }
        // id is still the one whose lookup failed, and its resource name goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
