/*
 * Binds the part_item_group_left layout to typed fields: an image inside a card, and a text block
 * with a name and a description. inflate creates the layout without attaching it first. bind then
 * looks up all five children by id in a fixed order and either constructs the binding or throws
 * with the first missing id.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartItemGroupLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewName;

  private PartItemGroupLeftBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewImage, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutText, @NonNull TextView textViewDescription,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.cardViewImage = cardViewImage;
    this.imageView = imageView;
    this.layoutText = layoutText;
    this.textViewDescription = textViewDescription;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartItemGroupLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartItemGroupLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent's layout params while
    // still returning the layout's own top view for bind. With attachToParent true, a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.part_item_group_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartItemGroupLeftBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first null. For example, with cardViewImage and
    // imageView present but layout_text absent, id ends as R.id.layout_text and the later views
    // are never searched.
    missingId: {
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

      id = R.id.layout_text;
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Only the root is cast, after all lookups succeed. The cast throws ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new PartItemGroupLeftBinding((LinearLayout) rootView, cardViewImage, imageView,
          layoutText, textViewDescription, textViewName);
    }
    // For example "com.lanlalix.reach:id/layout_text" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
