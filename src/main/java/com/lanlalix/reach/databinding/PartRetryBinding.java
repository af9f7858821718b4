/*
 * Wraps the part_retry layout, whose top LinearLayout holds one Button and is exposed both as the
 * root and as layoutRetry. inflate builds the layout, and bind looks up the button. bind returns
 * the binding or throws with the button's resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTryAgain;

  @NonNull
  public final LinearLayout layoutRetry;

  private PartRetryBinding(@NonNull LinearLayout rootView, @NonNull Button btnTryAgain,
      @NonNull LinearLayout layoutRetry) {
    this.rootView = rootView;
    this.btnTryAgain = btnTryAgain;
    this.layoutRetry = layoutRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the result the inflated top view, not parent. Attaching is left to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.part_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartRetryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnTryAgain;
      Button btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      // No lookup is needed because the root is this layout. The cast throws ClassCastException if
      // the root is some other view type, and the constructor call repeats the same cast.
      LinearLayout layoutRetry = (LinearLayout) rootView;

      return new PartRetryBinding((LinearLayout) rootView, btnTryAgain, layoutRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
