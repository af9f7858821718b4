/*
 * Gives typed access to the dialog_google_voice_update_contacts layout: a LinearLayout root with a
 * single set-default check box. The inflate methods pass the inflated tree to bind, which returns
 * a binding only after it finds the check box, so the field is never null.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogGoogleVoiceUpdateContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSetDefault;

  private DialogGoogleVoiceUpdateContactsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxSetDefault) {
    this.rootView = rootView;
    this.checkBoxSetDefault = checkBoxSetDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoogleVoiceUpdateContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleVoiceUpdateContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only provides layout params; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_google_voice_update_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleVoiceUpdateContactsBinding bind(@NonNull View rootView) {
    int id;
    // The label is kept even with one lookup, so a miss reaches the throw in the same way as in
    // the larger layouts.
    missingId: {
      id = R.id.check_box_set_default;
      CheckBox checkBoxSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSetDefault == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new DialogGoogleVoiceUpdateContactsBinding((LinearLayout) rootView,
          checkBoxSetDefault);
    }
    // When the check box is missing, id holds R.id.check_box_set_default and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
