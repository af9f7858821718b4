/*
 * Binds the nav_header_main layout into typed references to one ImageView and four TextViews under
 * a ConstraintLayout root. inflate creates the views and calls bind. bind looks up the five ids in
 * order and either builds the binding or throws a NullPointerException naming the first missing
 * one. The root is not exposed as a separate field and is cast only when the binding is built.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewSubtitleUnlimited;

  @NonNull
  public final TextView textViewUpgrade;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView2, @NonNull TextView textViewSubtitle,
      @NonNull TextView textViewSubtitleUnlimited, @NonNull TextView textViewUpgrade) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView2 = textView2;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewSubtitleUnlimited = textViewSubtitleUnlimited;
    this.textViewUpgrade = textViewUpgrade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for LayoutParams; attaching is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The same R.id.imageView constant is used by item_queue; each lookup searches only under
      // its own rootView, so the two layouts' views are not mixed up.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewSubtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.textViewSubtitleUnlimited;
      TextView textViewSubtitleUnlimited = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitleUnlimited == null) {
        break missingId;
      }

      id = R.id.textViewUpgrade;
      TextView textViewUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpgrade == null) {
        break missingId;
      }

      // The root is cast only after all five lookups, so a root of the wrong type surfaces as
      // ClassCastException only when every child was found.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, imageView, textView2,
          textViewSubtitle, textViewSubtitleUnlimited, textViewUpgrade);
    }
    // For example, if textViewSubtitleUnlimited is absent, the first three views are found, id
    // holds R.id.textViewSubtitleUnlimited, and textViewUpgrade is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
