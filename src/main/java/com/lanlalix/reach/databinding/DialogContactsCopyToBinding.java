/*
 * Gives typed access to the views of the dialog_contacts_copy_to layout: a LinearLayout root with
 * a group field offering suggestions and a description label. Both inflate methods funnel into
 * bind, which first confirms that the two children exist and only then returns a binding whose
 * fields are all non-null.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogContactsCopyToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextGroup;

  @NonNull
  public final TextView textViewDescription;

  private DialogContactsCopyToBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextGroup,
      @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.autoCompleteTextGroup = autoCompleteTextGroup;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactsCopyToBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactsCopyToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout params, and a true attachToParent
    // needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_contacts_copy_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactsCopyToBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the throw, with id left on the missing child's
    // ID.
    missingId: {
      id = R.id.auto_complete_text_group;
      AutoCompleteTextView autoCompleteTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextGroup == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogContactsCopyToBinding((LinearLayout) rootView, autoCompleteTextGroup,
          textViewDescription);
    }
    // Example: if auto_complete_text_group is found but text_view_description is not, id holds
    // R.id.text_view_description and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
