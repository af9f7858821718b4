/*
 * Binds the fragment_privacy_policy layout to typed public fields. Its ConstraintLayout root holds
 * a WebView, a TextView, two NestedScrollView containers and two included layouts, a loader and a
 * retry part, each wrapped in its own nested binding. The inflate methods inflate the layout and
 * pass its root to bind. bind resolves the six children in a fixed order and constructs an
 * instance only when all are present. Otherwise it throws, naming the first missing ID.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class FragmentPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView layoutControl;

  @NonNull
  public final PartLoaderBinding partLoader;

  @NonNull
  public final PartRetryBinding partRetry;

  @NonNull
  public final TextView textViewUserId;

  @NonNull
  public final WebView webView;

  @NonNull
  public final NestedScrollView webViewLayout;

  /**
   * Private, so instances come only from bind, after all six children have been found.
   */
  private FragmentPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView layoutControl, @NonNull PartLoaderBinding partLoader,
      @NonNull PartRetryBinding partRetry, @NonNull TextView textViewUserId,
      @NonNull WebView webView, @NonNull NestedScrollView webViewLayout) {
    this.rootView = rootView;
    this.layoutControl = layoutControl;
    this.partLoader = partLoader;
    this.partRetry = partRetry;
    this.textViewUserId = textViewUserId;
    this.webView = webView;
    this.webViewLayout = webViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the addView below does the attaching, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so a break out of this block leaves it holding the ID
    // of the first view that was missing.
    missingId: {
      id = R.id.layout_control;
      NestedScrollView layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.part_loader;
      View partLoader = ViewBindings.findChildViewById(rootView, id);
      if (partLoader == null) {
        break missingId;
      }
      // The included root is bound right after it is found, before the retry part and the
      // remaining views are looked up.
      PartLoaderBinding binding_partLoader = PartLoaderBinding.bind(partLoader);

      id = R.id.part_retry;
      View partRetry = ViewBindings.findChildViewById(rootView, id);
      if (partRetry == null) {
        break missingId;
      }
      PartRetryBinding binding_partRetry = PartRetryBinding.bind(partRetry);

      id = R.id.textViewUserId;
      TextView textViewUserId = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserId == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_layout;
      NestedScrollView webViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webViewLayout == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentPrivacyPolicyBinding((ConstraintLayout) rootView, layoutControl,
          binding_partLoader, binding_partRetry, textViewUserId, webView, webViewLayout);
    }
    // For example, if web_view_layout is absent, the five earlier lookups succeed, the last check
    // breaks with id equal to R.id.web_view_layout, and the message ends with that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
