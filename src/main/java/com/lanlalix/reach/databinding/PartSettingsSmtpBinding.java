/*
 * Binds the SMTP settings layout to typed references: two check boxes and five text inputs under a
 * LinearLayout root. Callers either inflate the layout through an inflate overload, which hands
 * the new root to bind, or pass an existing view straight to bind. bind looks up each child by id
 * in a fixed order and either builds the holder or throws, naming the first view it could not
 * find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.lanlalix.reach.R;

/**
 * All references are final, so an instance stays tied to the one view tree it was built from;
 * another tree needs another inflate or bind call.
 */
public final class PartSettingsSmtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxSmtpUseMailServer;

  @NonNull
  public final CheckBox checkBoxSmtpUseSslTls;

  @NonNull
  public final TextInputEditText editTextSmtpSendFromEmail;

  @NonNull
  public final TextInputEditText editTextSmtpServerHost;

  @NonNull
  public final TextInputEditText editTextSmtpServerPassword;

  @NonNull
  public final TextInputEditText editTextSmtpServerPort;

  @NonNull
  public final TextInputEditText editTextSmtpServerUsername;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private PartSettingsSmtpBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxSmtpUseMailServer, @NonNull CheckBox checkBoxSmtpUseSslTls,
      @NonNull TextInputEditText editTextSmtpSendFromEmail,
      @NonNull TextInputEditText editTextSmtpServerHost,
      @NonNull TextInputEditText editTextSmtpServerPassword,
      @NonNull TextInputEditText editTextSmtpServerPort,
      @NonNull TextInputEditText editTextSmtpServerUsername) {
    this.rootView = rootView;
    this.checkBoxSmtpUseMailServer = checkBoxSmtpUseMailServer;
    this.checkBoxSmtpUseSslTls = checkBoxSmtpUseSslTls;
    this.editTextSmtpSendFromEmail = editTextSmtpSendFromEmail;
    this.editTextSmtpServerHost = editTextSmtpServerHost;
    this.editTextSmtpServerPassword = editTextSmtpServerPassword;
    this.editTextSmtpServerPort = editTextSmtpServerPort;
    this.editTextSmtpServerUsername = editTextSmtpServerUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsSmtpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsSmtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the call returns the layout's own root rather than the
    // parent; the parent still supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.part_settings_smtp, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsSmtpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the listed order, so if both the host and port inputs are absent, id still
    // holds the host id when the block is left and the exception names the host view.
    missingId: {
      id = R.id.checkBoxSmtpUseMailServer;
      CheckBox checkBoxSmtpUseMailServer = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSmtpUseMailServer == null) {
        break missingId;
      }

      id = R.id.checkBoxSmtpUseSslTls;
      CheckBox checkBoxSmtpUseSslTls = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSmtpUseSslTls == null) {
        break missingId;
      }

      id = R.id.edit_text_smtp_send_from_email;
      TextInputEditText editTextSmtpSendFromEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmtpSendFromEmail == null) {
        break missingId;
      }

      id = R.id.edit_text_smtp_server_host;
      TextInputEditText editTextSmtpServerHost = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmtpServerHost == null) {
        break missingId;
      }

      id = R.id.edit_text_smtp_server_password;
      TextInputEditText editTextSmtpServerPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmtpServerPassword == null) {
        break missingId;
      }

      id = R.id.edit_text_smtp_server_port;
      TextInputEditText editTextSmtpServerPort = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmtpServerPort == null) {
        break missingId;
      }

      id = R.id.edit_text_smtp_server_username;
      TextInputEditText editTextSmtpServerUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextSmtpServerUsername == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other type raises
      // ClassCastException, even after every lookup has succeeded.
      return new PartSettingsSmtpBinding((LinearLayout) rootView, checkBoxSmtpUseMailServer,
          checkBoxSmtpUseSslTls, editTextSmtpSendFromEmail, editTextSmtpServerHost,
          editTextSmtpServerPassword, editTextSmtpServerPort, editTextSmtpServerUsername);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
