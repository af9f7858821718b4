/*
 * Binds the part_selected_contact_name layout: an image in a card, plus first-name and last-name
 * TextInputEditText fields under a top LinearLayout. inflate creates the layout without attaching
 * it and passes its top view to bind. bind resolves the four children in a fixed order, building
 * the binding or throwing with the first id not found.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlalix.reach.R;

public final class PartSelectedContactNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final TextInputEditText editTextFirstName;

  @NonNull
  public final TextInputEditText editTextLastName;

  @NonNull
  public final ImageView imageView;

  private PartSelectedContactNameBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewImage, @NonNull TextInputEditText editTextFirstName,
      @NonNull TextInputEditText editTextLastName, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.cardViewImage = cardViewImage;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSelectedContactNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSelectedContactNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout's top view instead of parent depends on attachToRoot being false.
    // parent only lends layout params, and addView attaches on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.part_selected_contact_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSelectedContactNameBinding bind(@NonNull View rootView) {
    int id;
    // The order card_view_image, edit_text_first_name, edit_text_last_name, imageView decides
    // which id the error names. If the card is present but neither name field is, id stops at
    // R.id.edit_text_first_name.
    missingId: {
      id = R.id.card_view_image;
      CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      id = R.id.edit_text_first_name;
      TextInputEditText editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.edit_text_last_name;
      TextInputEditText editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // All four lookups have succeeded by this point. The root cast throws ClassCastException if
      // the top view is not a LinearLayout.
      return new PartSelectedContactNameBinding((LinearLayout) rootView, cardViewImage,
          editTextFirstName, editTextLastName, imageView);
    }
    // For example "com.lanlalix.reach:id/edit_text_last_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
