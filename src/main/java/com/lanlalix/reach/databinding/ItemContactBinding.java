/*
 * Binds the item_contact layout, whose root is a LinearLayout, to typed fields for its button,
 * images, text container and two text views. inflate creates the tree and bind walks it. Each
 * required child is looked up by id in a fixed order, and if any is absent, bind throws with that
 * child's resource name instead of returning a partial binding. The root is stored twice: as the
 * private rootView returned by getRoot and as the public cardView field.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

/**
 * Used for binding of the item_contact layout file
 */
public final class ItemContactBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as cardView.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton buttonRightMenu;

    /**
     * Not looked up by id. bind takes it from the root view itself, so it is always identical to
     * getRoot().
     */
    @NonNull
    public final LinearLayout cardView;

    @NonNull
    public final CardView cardViewImage;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageViewOrder;

    @NonNull
    public final LinearLayout layoutText;

    @NonNull
    public final TextView textViewDestination;

    @NonNull
    public final TextView textViewName;

    /**
     * Reachable only through bind, which passes non-null views for every argument.
     */
    private ItemContactBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonRightMenu, @NonNull LinearLayout cardView,
                               @NonNull CardView cardViewImage, @NonNull ImageView imageView, @NonNull ImageView imageViewOrder,
                               @NonNull LinearLayout layoutText, @NonNull TextView textViewDestination, @NonNull TextView textViewName) {
        this.rootView = rootView;
        this.buttonRightMenu = buttonRightMenu;
        this.cardView = cardView;
        this.cardViewImage = cardViewImage;
        this.imageView = imageView;
        this.imageViewOrder = imageViewOrder;
        this.layoutText = layoutText;
        this.textViewDestination = textViewDestination;
        this.textViewName = textViewName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to passing a null parent and false, so the returned root is detached and
        // carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets false, so it returns the item root itself rather than the
        // parent. The parent, when given, only supplies layout params, and attaching happens by
        // hand below.
        View root = inflater.inflate(R.layout.item_contact, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContactBinding bind(@NonNull View rootView) {
        // id is set before each lookup so that, on failure, it still names the view that was
        // missing.
        int id;
        missingId:
        {
            // buttonRightMenu is checked before the root is cast. A tree missing it therefore
            // reports this id even when its root is not a LinearLayout.
            id = R.id.buttonRightMenu;
            ImageButton buttonRightMenu = ViewBindings.findChildViewById(rootView, id);
            if (buttonRightMenu == null) {
                break missingId;
            }

            // The root itself serves as cardView. A root that is not a LinearLayout throws
            // ClassCastException here rather than the missing-view error.
            LinearLayout cardView = (LinearLayout) rootView;

            id = R.id.cardViewImage;
            CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
            if (cardViewImage == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // For example, if buttonRightMenu, cardViewImage and imageView are present but
            // imageViewOrder is not, the break leaves id equal to R.id.imageViewOrder and the
            // error names it. The lookups after it never run, so any further missing views go
            // unreported.
            id = R.id.imageViewOrder;
            ImageView imageViewOrder = ViewBindings.findChildViewById(rootView, id);
            if (imageViewOrder == null) {
                break missingId;
            }

            id = R.id.layout_text;
            LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
            if (layoutText == null) {
                break missingId;
            }

            id = R.id.text_view_destination;
            TextView textViewDestination = ViewBindings.findChildViewById(rootView, id);
            if (textViewDestination == null) {
                break missingId;
            }

            id = R.id.text_view_name;
            TextView textViewName = ViewBindings.findChildViewById(rootView, id);
            if (textViewName == null) {
                break missingId;
            }

            // All seven lookups succeeded. The root is cast again to the same LinearLayout that
            // cardView already holds.
            return new ItemContactBinding((LinearLayout) rootView, buttonRightMenu, cardView, cardViewImage,
                    imageView, imageViewOrder, layoutText, textViewDestination, textViewName);
        }
        // getResourceName turns the numeric id into its package:type/name form, for example
        // com.lanlalix.reach:id/imageView, so the error names the view in readable form.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, so callers that catch by type must catch
        // that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
