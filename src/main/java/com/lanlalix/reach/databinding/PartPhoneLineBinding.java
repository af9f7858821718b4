/*
 * Binds the part_phone_line layout: an AutoCompleteTextView and a Material TextInputLayout, both
 * found below the top LinearLayout. inflate creates the layout, and bind resolves the two children
 * by id. It returns a binding or throws with the id that was not found.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.lanlalix.reach.R;

public final class PartPhoneLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextPhoneLine;

  @NonNull
  public final TextInputLayout textInputLayoutPhoneLine;

  private PartPhoneLineBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextPhoneLine,
      @NonNull TextInputLayout textInputLayoutPhoneLine) {
    this.rootView = rootView;
    this.autoCompleteTextPhoneLine = autoCompleteTextPhoneLine;
    this.textInputLayoutPhoneLine = textInputLayoutPhoneLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPhoneLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartPhoneLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout's top view rather than parent,
    // which bind needs. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.part_phone_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPhoneLineBinding bind(@NonNull View rootView) {
    int id;
    // The text field is looked up before its TextInputLayout. When both are absent, the message
    // names auto_complete_text_phone_line, the first to fail.
    missingId: {
      id = R.id.auto_complete_text_phone_line;
      AutoCompleteTextView autoCompleteTextPhoneLine = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextPhoneLine == null) {
        break missingId;
      }

      id = R.id.text_input_layout_phone_line;
      TextInputLayout textInputLayoutPhoneLine = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPhoneLine == null) {
        break missingId;
      }

      // The root cast runs only after both lookups succeed. It throws ClassCastException if the
      // top view is not a LinearLayout.
      return new PartPhoneLineBinding((LinearLayout) rootView, autoCompleteTextPhoneLine,
          textInputLayoutPhoneLine);
    }
    // For example "com.lanlalix.reach:id/text_input_layout_phone_line".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
