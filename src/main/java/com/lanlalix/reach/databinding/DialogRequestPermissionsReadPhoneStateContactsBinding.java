/*
 * Wraps the dialog_request_permissions_read_phone_state_contacts layout, keeping just its
 * LinearLayout root. inflate inflates the view and optionally attaches it, then bind null-checks
 * and casts it.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanlalix.reach.R;

public final class DialogRequestPermissionsReadPhoneStateContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogRequestPermissionsReadPhoneStateContactsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionsReadPhoneStateContactsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestPermissionsReadPhoneStateContactsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so its return value is the layout root; attaching is done by
    // the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_request_permissions_read_phone_state_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestPermissionsReadPhoneStateContactsBinding bind(@NonNull View rootView) {
    // The check is explicit because @NonNull gives no runtime guarantee.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts without searching for children; a root of a different type throws ClassCastException.
    return new DialogRequestPermissionsReadPhoneStateContactsBinding((LinearLayout) rootView);
  }
}
