/*
 * Gives typed access to the eight child views of the dialog_enterprise_subscription layout: two
 * buttons, three nested LinearLayouts, a progress bar and two message labels under a LinearLayout
 * root. The inflate methods produce the view tree and pass it to bind, and a tree the caller
 * already inflated can also go straight to bind. bind looks up every child in a fixed order and
 * builds the binding only after all eight are found, so every public field is non-null. The first
 * child that is missing aborts the process with a NullPointerException that names its ID.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogEnterpriseSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRestoreSubscription;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final LinearLayout linearLayoutLoader;

  @NonNull
  public final LinearLayout linearLayoutSubscribeButtons;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  @NonNull
  public final ProgressBar myProgressBar;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewMessageSubscription;

  private DialogEnterpriseSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRestoreSubscription, @NonNull Button btnSubscribe,
      @NonNull LinearLayout linearLayoutLoader,
      @NonNull LinearLayout linearLayoutSubscribeButtons,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull ProgressBar myProgressBar,
      @NonNull TextView textViewMessage, @NonNull TextView textViewMessageSubscription) {
    this.rootView = rootView;
    this.btnRestoreSubscription = btnRestoreSubscription;
    this.btnSubscribe = btnSubscribe;
    this.linearLayoutLoader = linearLayoutLoader;
    this.linearLayoutSubscribeButtons = linearLayoutSubscribeButtons;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.myProgressBar = myProgressBar;
    this.textViewMessage = textViewMessage;
    this.textViewMessageSubscription = textViewMessageSubscription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterpriseSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has no parent layout params and is not
    // placed in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterpriseSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so layout params come from parent while attaching is handled by the
    // addView below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_enterprise_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterpriseSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // All eight lookups share this labelled block, so a miss anywhere jumps to the single throw
    // with id still set to that child's ID.
    missingId: {
      id = R.id.btn_restore_subscription;
      Button btnRestoreSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreSubscription == null) {
        break missingId;
      }

      id = R.id.btn_subscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.linear_layout_loader;
      LinearLayout linearLayoutLoader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoader == null) {
        break missingId;
      }

      // The resource IDs mix naming styles: linearLayoutSubscribeButtons, linearLayoutSubscription
      // and textViewMessage are camel case, while the rest use underscores. Each lookup must use
      // the exact ID from the layout.
      id = R.id.linearLayoutSubscribeButtons;
      LinearLayout linearLayoutSubscribeButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscribeButtons == null) {
        break missingId;
      }

      id = R.id.linearLayoutSubscription;
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      // The ID my_progressBar maps to the field myProgressBar; the field name follows the ID, so
      // renaming the ID in the layout changes the field name as well.
      id = R.id.my_progressBar;
      ProgressBar myProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (myProgressBar == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.text_view_message_subscription;
      TextView textViewMessageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessageSubscription == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is a different type fails here
      // with ClassCastException.
      return new DialogEnterpriseSubscriptionBinding((LinearLayout) rootView,
          btnRestoreSubscription, btnSubscribe, linearLayoutLoader, linearLayoutSubscribeButtons,
          linearLayoutSubscription, myProgressBar, textViewMessage, textViewMessageSubscription);
    }
    // Example: if the first six lookups succeed and textViewMessage is absent, id equals
    // R.id.textViewMessage, the lookup for text_view_message_subscription is never run, and the
    // message names textViewMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
