/*
 * Holds typed references to thirteen named views of the dialog_subscription layout: four buttons,
 * four LinearLayout sections, two progress bars and three text views, plus the root LinearLayout.
 * inflate builds the tree and passes its root to bind, which fetches each view by id in a fixed
 * order. bind stops at the first absent view with a NullPointerException that names its id. The
 * private constructor runs only when all thirteen are present, so each public field is final and
 * non-null for the binding's lifetime.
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

public final class DialogSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRestoreSubscription;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnSubscribeAnnual;

  @NonNull
  public final Button btnSubscribeMonthly;

  @NonNull
  public final LinearLayout linearLayoutError;

  @NonNull
  public final LinearLayout linearLayoutLoader;

  @NonNull
  public final LinearLayout linearLayoutSubscribeButtons;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  /**
   * my_progressBarSubscribe and progressBar are two distinct ProgressBar views with separate ids,
   * and both are required.
   */
  @NonNull
  public final ProgressBar myProgressBarSubscribe;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSubscribed;

  /**
   * Several parameters share a type, so swapping two of them still compiles but stores the wrong
   * view. Keep the argument order in bind matching this list.
   */
  private DialogSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnRestoreSubscription, @NonNull Button btnRetry,
      @NonNull Button btnSubscribeAnnual, @NonNull Button btnSubscribeMonthly,
      @NonNull LinearLayout linearLayoutError, @NonNull LinearLayout linearLayoutLoader,
      @NonNull LinearLayout linearLayoutSubscribeButtons,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull ProgressBar myProgressBarSubscribe,
      @NonNull ProgressBar progressBar, @NonNull TextView textViewError,
      @NonNull TextView textViewMessage, @NonNull TextView textViewSubscribed) {
    this.rootView = rootView;
    this.btnRestoreSubscription = btnRestoreSubscription;
    this.btnRetry = btnRetry;
    this.btnSubscribeAnnual = btnSubscribeAnnual;
    this.btnSubscribeMonthly = btnSubscribeMonthly;
    this.linearLayoutError = linearLayoutError;
    this.linearLayoutLoader = linearLayoutLoader;
    this.linearLayoutSubscribeButtons = linearLayoutSubscribeButtons;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.myProgressBarSubscribe = myProgressBarSubscribe;
    this.progressBar = progressBar;
    this.textViewError = textViewError;
    this.textViewMessage = textViewMessage;
    this.textViewSubscribed = textViewSubscribed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added to it below when attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order. For example, if both btnRetry and textViewError are absent, the
    // block exits at the second lookup and the exception names btnRetry, not textViewError.
    missingId: {
      id = R.id.btn_restore_subscription;
      // findChildViewById returns a type inferred from the variable, so a view with this id but
      // another class fails with ClassCastException rather than the missing-view error.
      Button btnRestoreSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreSubscription == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_annual;
      Button btnSubscribeAnnual = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeAnnual == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_monthly;
      Button btnSubscribeMonthly = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeMonthly == null) {
        break missingId;
      }

      id = R.id.linearLayoutError;
      LinearLayout linearLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutError == null) {
        break missingId;
      }

      id = R.id.linearLayoutLoader;
      LinearLayout linearLayoutLoader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoader == null) {
        break missingId;
      }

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

      id = R.id.my_progressBarSubscribe;
      ProgressBar myProgressBarSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (myProgressBarSubscribe == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textViewMessage;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.textViewSubscribed;
      TextView textViewSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubscribed == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout whose root is another type throws
      // ClassCastException here, even after all children were found.
      return new DialogSubscriptionBinding((LinearLayout) rootView, btnRestoreSubscription, btnRetry,
          btnSubscribeAnnual, btnSubscribeMonthly, linearLayoutError, linearLayoutLoader,
          linearLayoutSubscribeButtons, linearLayoutSubscription, myProgressBarSubscribe, progressBar,
          textViewError, textViewMessage, textViewSubscribed);
    }
    // Reached only via break; id is the last one assigned, that is, the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
