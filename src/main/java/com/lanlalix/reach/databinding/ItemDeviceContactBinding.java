/*
 * Gives typed access to the views of the item_device_contact layout: an image card, a name and
 * destination text pair, a prefix label, a search filter field with its TextInputLayout, and a
 * grid for contact details. A binding is created through inflate, which delegates to bind, or
 * directly through bind on an existing tree. bind checks nine child ids in a fixed order, stops at
 * the first absent one and throws with its resource name; only when all nine are found does it
 * call the private constructor. The root LinearLayout is held as both rootView and cardView, so
 * the two fields always refer to one object.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlalix.reach.R;

/**
 * Used for binding of the item_device_contact layout file
 */
public final class ItemDeviceContactBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it from the view it was given.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Taken from the root rather than looked up, so it always equals getRoot().
     */
    @NonNull
    public final LinearLayout cardView;

    @NonNull
    public final CardView cardViewImage;

    /**
     * The search filter views are two separate lookups against the root, so both must exist
     * somewhere under it. bind does not check that the edit text sits inside that input layout.
     */
    @NonNull
    public final TextInputEditText editTextSearchFilter;

    @NonNull
    public final GridLayout gridLayoutContactDetails;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout layoutText;

    @NonNull
    public final TextInputLayout textInputLayoutSearchFilter;

    @NonNull
    public final TextView textViewDestination;

    @NonNull
    public final TextView textViewName;

    @NonNull
    public final TextView textViewPrefix;

    /**
     * Private, so a binding exists only after bind has found every view; no field is ever null.
     */
    private ItemDeviceContactBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView, @NonNull CardView cardViewImage,
                                     @NonNull TextInputEditText editTextSearchFilter, @NonNull GridLayout gridLayoutContactDetails,
                                     @NonNull ImageView imageView, @NonNull LinearLayout layoutText,
                                     @NonNull TextInputLayout textInputLayoutSearchFilter, @NonNull TextView textViewDestination,
                                     @NonNull TextView textViewName, @NonNull TextView textViewPrefix) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.cardViewImage = cardViewImage;
        this.editTextSearchFilter = editTextSearchFilter;
        this.gridLayoutContactDetails = gridLayoutContactDetails;
        this.imageView = imageView;
        this.layoutText = layoutText;
        this.textInputLayoutSearchFilter = textInputLayoutSearchFilter;
        this.textViewDestination = textViewDestination;
        this.textViewName = textViewName;
        this.textViewPrefix = textViewPrefix;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDeviceContactBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): a detached root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDeviceContactBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value equal to the item's own root; with true, the
        // inflater would return the parent instead. The parent here only supplies layout params.
        View root = inflater.inflate(R.layout.item_device_contact, parent, false);
        // A true flag needs a non-null parent; with null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDeviceContactBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the error path below reports exactly the view that
        // failed.
        int id;
        missingId:
        {
            // This is the first step and involves no lookup. A root that is not a LinearLayout
            // throws ClassCastException before any id is checked.
            LinearLayout cardView = (LinearLayout) rootView;

            id = R.id.cardViewImage;
            CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
            if (cardViewImage == null) {
                break missingId;
            }

            // The result is assigned to TextInputEditText. If a view of another type holds this
            // id, the assignment fails with ClassCastException rather than the missing-view error.
            id = R.id.edit_text_search_filter;
            TextInputEditText editTextSearchFilter = ViewBindings.findChildViewById(rootView, id);
            if (editTextSearchFilter == null) {
                break missingId;
            }

            id = R.id.grid_layout_contact_details;
            GridLayout gridLayoutContactDetails = ViewBindings.findChildViewById(rootView, id);
            if (gridLayoutContactDetails == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.layout_text;
            LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
            if (layoutText == null) {
                break missingId;
            }

            // For example, if every view up to layout_text is found but
            // text_input_layout_search_filter is absent, the block is left with id equal to
            // R.id.text_input_layout_search_filter. text_view_destination, text_view_name and
            // textViewPrefix are then never looked up.
            id = R.id.text_input_layout_search_filter;
            TextInputLayout textInputLayoutSearchFilter = ViewBindings.findChildViewById(rootView, id);
            if (textInputLayoutSearchFilter == null) {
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

            id = R.id.textViewPrefix;
            TextView textViewPrefix = ViewBindings.findChildViewById(rootView, id);
            if (textViewPrefix == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned views.
            return new ItemDeviceContactBinding((LinearLayout) rootView, cardView, cardViewImage, editTextSearchFilter,
                    gridLayoutContactDetails, imageView, layoutText, textInputLayoutSearchFilter, textViewDestination,
                    textViewName, textViewPrefix);
        }
        // The numeric id becomes a package:type/name string such as
        // com.lanlalix.reach:id/textViewPrefix.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException carrying that name, not as a
        // layout-specific exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
