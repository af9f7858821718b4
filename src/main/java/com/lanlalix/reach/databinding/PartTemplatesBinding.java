/*
 * Binds the templates layout to typed references for its add button and an inner LinearLayout of
 * templates, under a LinearLayout root. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds both children by id in order and throws naming the first one missing, so a
 * returned instance always has both references set.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartTemplatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddField;

  @NonNull
  public final LinearLayout linearLayoutTemplates;

  private PartTemplatesBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddField,
      @NonNull LinearLayout linearLayoutTemplates) {
    this.rootView = rootView;
    this.btnAddField = btnAddField;
    this.linearLayoutTemplates = linearLayoutTemplates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the layout root; parent only supplies layout params, and
    // the adding happens below when asked for.
    View root = inflater.inflate(R.layout.part_templates, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView fails with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartTemplatesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The button is checked first, so when both views are absent the error names the button.
      id = R.id.btn_add_field;
      Button btnAddField = ViewBindings.findChildViewById(rootView, id);
      if (btnAddField == null) {
        break missingId;
      }

      id = R.id.linear_layout_templates;
      LinearLayout linearLayoutTemplates = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTemplates == null) {
        break missingId;
      }

      // The cast succeeds only if the view passed to bind is a LinearLayout.
      return new PartTemplatesBinding((LinearLayout) rootView, btnAddField, linearLayoutTemplates);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
