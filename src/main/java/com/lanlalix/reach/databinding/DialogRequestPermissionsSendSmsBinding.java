/*
 * Wraps the root LinearLayout of the dialog_request_permissions_send_sms layout and returns it
 * through a typed getRoot. The inflate overloads build the view tree and pass it to bind. Because
 * no child views are exposed, bind only checks for null and casts.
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

public final class DialogRequestPermissionsSendSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogRequestPermissionsSendSmsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestPermissionsSendSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestPermissionsSendSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this layout's own root, which bind
    // needs. An attachToParent of true then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_request_permissions_send_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestPermissionsSendSmsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogRequestPermissionsSendSmsBinding((LinearLayout) rootView);
  }
}
