/*
 * Binds the SIM settings layout, a LinearLayout root holding one AutoCompleteTextView named for
 * the phone line. bind does a single lookup and either returns a binding or throws a
 * NullPointerException naming auto_complete_text_phone_line.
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

import com.lanlalix.reach.R;

public final class PartSettingsSimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextPhoneLine;

  private PartSettingsSimBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextPhoneLine) {
    this.rootView = rootView;
    this.autoCompleteTextPhoneLine = autoCompleteTextPhoneLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsSimBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsSimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since the branch below calls addView
    // on it.
    View root = inflater.inflate(R.layout.part_settings_sim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsSimBinding bind(@NonNull View rootView) {
    // A single required view needs no labeled block; the check throws in place.
    int id = R.id.auto_complete_text_phone_line;
    AutoCompleteTextView autoCompleteTextPhoneLine = ViewBindings.findChildViewById(rootView, id);
    if (autoCompleteTextPhoneLine == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root passed to bind to be a LinearLayout.
    return new PartSettingsSimBinding((LinearLayout) rootView, autoCompleteTextPhoneLine);
  }
}
