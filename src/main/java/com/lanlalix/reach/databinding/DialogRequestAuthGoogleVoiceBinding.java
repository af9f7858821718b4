/*
 * Wraps the dialog_request_auth_google_voice layout, keeping only its LinearLayout root with no
 * child views. inflate builds the view tree, and bind wraps it after a null check.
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

public final class DialogRequestAuthGoogleVoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogRequestAuthGoogleVoiceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestAuthGoogleVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestAuthGoogleVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; parent, when given, only supplies
    // layout parameters until addView attaches the view.
    View root = inflater.inflate(R.layout.dialog_request_auth_google_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestAuthGoogleVoiceBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so this explicit test turns a null argument into a
    // NullPointerException labeled rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogRequestAuthGoogleVoiceBinding((LinearLayout) rootView);
  }
}
