/*
 * Gives typed access to the views of the component_template_item layout: a LinearLayout root with
 * a position label, a name field with suggestions, a value input, a text input layout and a delete
 * button. The two inflate methods build the view tree and hand it to bind, and a view that is
 * already inflated can go straight to bind. bind resolves all five children in a fixed order and
 * builds the binding only when each one is found, so every public field is non-null afterwards.
 * Any missing child stops the process with a NullPointerException that names that child's ID.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlalix.reach.R;

public final class ComponentTemplateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextInputName;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextInputLayout textInputLayoutPhoneLine;

  @NonNull
  public final TextInputEditText textInputValue;

  @NonNull
  public final TextView textViewPosition;

  private ComponentTemplateItemBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextInputName, @NonNull Button btnDelete,
      @NonNull TextInputLayout textInputLayoutPhoneLine,
      @NonNull TextInputEditText textInputValue, @NonNull TextView textViewPosition) {
    this.rootView = rootView;
    this.autoCompleteTextInputName = autoCompleteTextInputName;
    this.btnDelete = btnDelete;
    this.textInputLayoutPhoneLine = textInputLayoutPhoneLine;
    this.textInputValue = textInputValue;
    this.textViewPosition = textViewPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no parent layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTemplateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is wanted, so layout params still come
    // from parent; the manual addView then needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.component_template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTemplateItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves the block, id names
    // exactly the child that was not found.
    missingId: {
      id = R.id.auto_complete_text_input_name;
      // Lookups run in declaration order and stop at the first miss, so only the earliest missing
      // view is reported even if several are absent.
      AutoCompleteTextView autoCompleteTextInputName = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextInputName == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.text_input_layout_phone_line;
      TextInputLayout textInputLayoutPhoneLine = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPhoneLine == null) {
        break missingId;
      }

      id = R.id.text_input_value;
      TextInputEditText textInputValue = ViewBindings.findChildViewById(rootView, id);
      if (textInputValue == null) {
        break missingId;
      }

      id = R.id.text_view_position;
      TextView textViewPosition = ViewBindings.findChildViewById(rootView, id);
      if (textViewPosition == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is any other view type fails here
      // with ClassCastException.
      return new ComponentTemplateItemBinding((LinearLayout) rootView, autoCompleteTextInputName,
          btnDelete, textInputLayoutPhoneLine, textInputValue, textViewPosition);
    }
    // Example: if the first four views are found but the position label is missing, id still holds
    // R.id.text_view_position, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
