/*
 * Binds the fragment_help layout to typed public fields. Its ConstraintLayout root holds a
 * WebView, two NestedScrollView containers and two included layouts, a loader and a retry part,
 * each wrapped in its own nested binding. The inflate methods inflate the layout and hand its root
 * to bind. bind resolves all five children in a fixed order and throws, naming the first one it
 * cannot find.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView layoutControl;

  @NonNull
  public final PartLoaderBinding partLoader;

  @NonNull
  public final PartRetryBinding partRetry;

  @NonNull
  public final WebView webView;

  @NonNull
  public final NestedScrollView webViewLayout;

  private FragmentHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView layoutControl, @NonNull PartLoaderBinding partLoader,
      @NonNull PartRetryBinding partRetry, @NonNull WebView webView,
      @NonNull NestedScrollView webViewLayout) {
    this.rootView = rootView;
    this.layoutControl = layoutControl;
    this.partLoader = partLoader;
    this.partRetry = partRetry;
    this.webView = webView;
    this.webViewLayout = webViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through the addView below, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break exits this block it names the view that was
    // missing.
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
      // The included root is bound as soon as it is found, so its nested bind runs before
      // part_retry, webView and web_view_layout are looked up.
      PartLoaderBinding binding_partLoader = PartLoaderBinding.bind(partLoader);

      id = R.id.part_retry;
      View partRetry = ViewBindings.findChildViewById(rootView, id);
      if (partRetry == null) {
        break missingId;
      }
      PartRetryBinding binding_partRetry = PartRetryBinding.bind(partRetry);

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
      return new FragmentHelpBinding((ConstraintLayout) rootView, layoutControl, binding_partLoader,
          binding_partRetry, webView, webViewLayout);
    }
    // For example, if webView is absent, both nested bindings have already been built, the break
    // fires with id equal to R.id.webView, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
