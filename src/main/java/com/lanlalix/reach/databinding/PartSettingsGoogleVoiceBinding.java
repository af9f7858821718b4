/*
 * Binds the layout part_settings_google_voice, a LinearLayout with login and logout buttons and
 * two TextViews named for a status and a user email. A binding is built through inflate, which
 * calls bind, or through bind alone for a tree built elsewhere. bind checks all four children and
 * returns nothing partial, so every public field is non-null once a binding exists. The binding
 * holds the views only and sets no text or listeners itself.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsGoogleVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGoogleVoiceLogin;

  @NonNull
  public final Button btnGoogleVoiceLogout;

  @NonNull
  public final TextView textViewGoogleVoiceStatus;

  @NonNull
  public final TextView textViewGoogleVoiceUserEmail;

  private PartSettingsGoogleVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGoogleVoiceLogin, @NonNull Button btnGoogleVoiceLogout,
      @NonNull TextView textViewGoogleVoiceStatus, @NonNull TextView textViewGoogleVoiceUserEmail) {
    this.rootView = rootView;
    this.btnGoogleVoiceLogin = btnGoogleVoiceLogin;
    this.btnGoogleVoiceLogout = btnGoogleVoiceLogout;
    this.textViewGoogleVoiceStatus = textViewGoogleVoiceStatus;
    this.textViewGoogleVoiceUserEmail = textViewGoogleVoiceUserEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsGoogleVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsGoogleVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the new root rather than the parent,
    // which bind needs.
    View root = inflater.inflate(R.layout.part_settings_google_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsGoogleVoiceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in field order; the first null one decides which ID the exception reports.
      id = R.id.btn_google_voice_login;
      Button btnGoogleVoiceLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleVoiceLogin == null) {
        break missingId;
      }

      id = R.id.btn_google_voice_logout;
      Button btnGoogleVoiceLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleVoiceLogout == null) {
        break missingId;
      }

      id = R.id.text_view_google_voice_status;
      TextView textViewGoogleVoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoogleVoiceStatus == null) {
        break missingId;
      }

      id = R.id.text_view_google_voice_user_email;
      TextView textViewGoogleVoiceUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoogleVoiceUserEmail == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed. A wrong root type
      // therefore shows up as a ClassCastException, not as a missing-view error.
      return new PartSettingsGoogleVoiceBinding((LinearLayout) rootView, btnGoogleVoiceLogin,
          btnGoogleVoiceLogout, textViewGoogleVoiceStatus, textViewGoogleVoiceUserEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException carrying the resource name. For example, when only
    // text_view_google_voice_user_email is absent, the message names that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
