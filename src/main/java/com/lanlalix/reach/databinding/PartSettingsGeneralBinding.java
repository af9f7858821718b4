/*
 * Binds the general settings layout: a LinearLayout root with a sending method dropdown, an
 * upgrade button, a checkbox for attachments in text messages and a LinearLayout child. The two
 * inflate overloads end in bind, which resolves the four children in a fixed order and fails on
 * the first one absent. The resulting object keeps the root and each child in final fields, so the
 * lookups happen once per binding and callers read the fields afterwards.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsGeneralBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextDefaultSendingMethod;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final CheckBox checkBoxUseAttachmentsInTextMessages;

  @NonNull
  public final LinearLayout linearLayoutUpgrade;

  private PartSettingsGeneralBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextDefaultSendingMethod,
      @NonNull Button btnUpgrade, @NonNull CheckBox checkBoxUseAttachmentsInTextMessages,
      @NonNull LinearLayout linearLayoutUpgrade) {
    this.rootView = rootView;
    this.autoCompleteTextDefaultSendingMethod = autoCompleteTextDefaultSendingMethod;
    this.btnUpgrade = btnUpgrade;
    this.checkBoxUseAttachmentsInTextMessages = checkBoxUseAttachmentsInTextMessages;
    this.linearLayoutUpgrade = linearLayoutUpgrade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller must then add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_settings_general, parent, false);
    // With attachToParent true, a null parent throws here, so the Nullable parent is optional only
    // when not attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsGeneralBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.auto_complete_text_default_sending_method;
      AutoCompleteTextView autoCompleteTextDefaultSendingMethod = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextDefaultSendingMethod == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.check_box_use_attachments_in_text_messages;
      CheckBox checkBoxUseAttachmentsInTextMessages = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxUseAttachmentsInTextMessages == null) {
        break missingId;
      }

      // Checked last, so if both btn_upgrade and this view are absent, the message names
      // btn_upgrade, since that check breaks first.
      id = R.id.linear_layout_upgrade;
      LinearLayout linearLayoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUpgrade == null) {
        break missingId;
      }

      return new PartSettingsGeneralBinding((LinearLayout) rootView,
          autoCompleteTextDefaultSendingMethod, btnUpgrade, checkBoxUseAttachmentsInTextMessages,
          linearLayoutUpgrade);
    }
    // Reached only through a break, with id holding the ID of the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
