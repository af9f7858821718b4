/*
 * Binds the send procedure settings layout. Its LinearLayout root holds buttons to configure and
 * install a service, a checkbox for SMS automation, a Material TextInputEditText for the sending
 * delay, and two TextViews about the service being not configured or not installed. inflate builds
 * the tree, and bind resolves all six children in order, stopping at the first one missing. A
 * finished binding only exposes views; it reads and changes no view state itself.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.lanlalix.reach.R;

public final class PartSettingsSendProcedureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfigureService;

  @NonNull
  public final Button btnInstallService;

  @NonNull
  public final CheckBox checkBoxUseSmsAutomation;

  @NonNull
  public final TextInputEditText editTextSendingDelay;

  @NonNull
  public final TextView textViewReachServiceNotConfigured;

  @NonNull
  public final TextView textViewReachServiceNotInstalled;

  /**
   * Private, so bind is the only way to build one, and every field is checked before it is stored.
   */
  private PartSettingsSendProcedureBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfigureService, @NonNull Button btnInstallService,
      @NonNull CheckBox checkBoxUseSmsAutomation, @NonNull TextInputEditText editTextSendingDelay,
      @NonNull TextView textViewReachServiceNotConfigured,
      @NonNull TextView textViewReachServiceNotInstalled) {
    this.rootView = rootView;
    this.btnConfigureService = btnConfigureService;
    this.btnInstallService = btnInstallService;
    this.checkBoxUseSmsAutomation = checkBoxUseSmsAutomation;
    this.editTextSendingDelay = editTextSendingDelay;
    this.textViewReachServiceNotConfigured = textViewReachServiceNotConfigured;
    this.textViewReachServiceNotInstalled = textViewReachServiceNotInstalled;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsSendProcedureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsSendProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated root as the return value; attaching is done below only
    // when asked.
    View root = inflater.inflate(R.layout.part_settings_send_procedure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsSendProcedureBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    // A break from any of the six checks skips the return and falls through to the throw below.
    missingId: {
      id = R.id.btn_configure_service;
      Button btnConfigureService = ViewBindings.findChildViewById(rootView, id);
      if (btnConfigureService == null) {
        break missingId;
      }

      id = R.id.btn_install_service;
      Button btnInstallService = ViewBindings.findChildViewById(rootView, id);
      if (btnInstallService == null) {
        break missingId;
      }

      id = R.id.check_box_use_sms_automation;
      CheckBox checkBoxUseSmsAutomation = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxUseSmsAutomation == null) {
        break missingId;
      }

      id = R.id.edit_text_sending_delay;
      // If the view at this ID is not a TextInputEditText, this assignment throws
      // ClassCastException instead of reaching the missing-view path.
      TextInputEditText editTextSendingDelay = ViewBindings.findChildViewById(rootView, id);
      if (editTextSendingDelay == null) {
        break missingId;
      }

      id = R.id.text_view_reach_service_not_configured;
      TextView textViewReachServiceNotConfigured = ViewBindings.findChildViewById(rootView, id);
      if (textViewReachServiceNotConfigured == null) {
        break missingId;
      }

      id = R.id.text_view_reach_service_not_installed;
      TextView textViewReachServiceNotInstalled = ViewBindings.findChildViewById(rootView, id);
      if (textViewReachServiceNotInstalled == null) {
        break missingId;
      }

      // All six references are non-null here, matching the NonNull fields; the root must also be a
      // LinearLayout for the cast.
      return new PartSettingsSendProcedureBinding((LinearLayout) rootView, btnConfigureService,
          btnInstallService, checkBoxUseSmsAutomation, editTextSendingDelay,
          textViewReachServiceNotConfigured, textViewReachServiceNotInstalled);
    }
    // Example: with both buttons and the checkbox present but edit_text_sending_delay absent, the
    // fourth check breaks and the message names edit_text_sending_delay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
