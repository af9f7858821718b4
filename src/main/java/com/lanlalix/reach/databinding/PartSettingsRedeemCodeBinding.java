/*
 * Binds the redeem code settings layout, a LinearLayout holding a redeem button and a TextView
 * named for enterprise license status. inflate creates the tree, and bind resolves the two
 * children by ID, returning a binding only when both exist.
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

public final class PartSettingsRedeemCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRedeemCode;

  @NonNull
  public final TextView textViewEnterpriseLicenseStatus;

  private PartSettingsRedeemCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRedeemCode, @NonNull TextView textViewEnterpriseLicenseStatus) {
    this.rootView = rootView;
    this.btnRedeemCode = btnRedeemCode;
    this.textViewEnterpriseLicenseStatus = textViewEnterpriseLicenseStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsRedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the root's layout attributes are resolved against it, even though
    // attaching waits for the check below.
    View root = inflater.inflate(R.layout.part_settings_redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsRedeemCodeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_redeem_code;
      Button btnRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemCode == null) {
        break missingId;
      }

      // This ID is written in camel case, unlike btn_redeem_code, so the R field name must match
      // the ID in the layout exactly.
      id = R.id.textViewEnterpriseLicenseStatus;
      TextView textViewEnterpriseLicenseStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnterpriseLicenseStatus == null) {
        break missingId;
      }

      return new PartSettingsRedeemCodeBinding((LinearLayout) rootView, btnRedeemCode,
          textViewEnterpriseLicenseStatus);
    }
    // Only reached via break. If btn_redeem_code is missing, the second lookup never runs and that
    // first name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
