/*
 * Binds the dialog_no_subscription layout to its LinearLayout root and one nested LinearLayout
 * with the ID linearLayoutSubscription. Both inflate overloads end in bind. bind returns a binding
 * only when that child exists; otherwise it throws an exception carrying the resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogNoSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  private DialogNoSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutSubscription) {
    this.rootView = rootView;
    this.linearLayoutSubscription = linearLayoutSubscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by hand, so the result is the layout root rather
    // than parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_no_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoSubscriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.linearLayoutSubscription;
      // The child is searched among rootView's descendants, so the root LinearLayout itself cannot
      // stand in for it.
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      return new DialogNoSubscriptionBinding((LinearLayout) rootView, linearLayoutSubscription);
    }
    // Reached only after the break, with id still holding R.id.linearLayoutSubscription, so the
    // message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
