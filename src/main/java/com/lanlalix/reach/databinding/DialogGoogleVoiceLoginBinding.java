/*
 * Gives typed access to the views of the dialog_google_voice_login layout: a ConstraintLayout root
 * holding a circular progress indicator and a GoogleVoiceWebView. Both inflate methods pass the
 * inflated tree to bind, which confirms that the two children exist before returning a binding
 * with non-null fields.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalix.reach.R;
import com.lanlalix.reach.core.google.voice.web.GoogleVoiceWebView;

public final class DialogGoogleVoiceLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator loadingSpinner;

  /**
   * Typed as the app's own GoogleVoiceWebView, so a view with ID web_view of any other class makes
   * bind fail with ClassCastException rather than returning null.
   */
  @NonNull
  public final GoogleVoiceWebView webView;

  private DialogGoogleVoiceLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator loadingSpinner, @NonNull GoogleVoiceWebView webView) {
    this.rootView = rootView;
    this.loadingSpinner = loadingSpinner;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoogleVoiceLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleVoiceLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies layout params, and attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_google_voice_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleVoiceLoginBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id still set to the missing child's ID.
    missingId: {
      id = R.id.loading_spinner;
      CircularProgressIndicator loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.web_view;
      GoogleVoiceWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Unlike most layouts here, this root is a ConstraintLayout, so getRoot() returns that type
      // and the cast fails if the root is changed to another type.
      return new DialogGoogleVoiceLoginBinding((ConstraintLayout) rootView, loadingSpinner, webView);
    }
    // Example: if loading_spinner is found but web_view is not, id equals R.id.web_view and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
