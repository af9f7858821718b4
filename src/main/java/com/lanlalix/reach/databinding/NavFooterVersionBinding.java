/*
 * Binds the nav_footer_version layout: a ConstraintLayout root and one TextView. bind reuses the
 * root as constraintLayoutFooter and looks up text_view_version beneath it. If that view is
 * absent, bind throws a NullPointerException with its resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class NavFooterVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind gets it by casting the root, not by id.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutFooter;

  @NonNull
  public final TextView textViewVersion;

  private NavFooterVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutFooter, @NonNull TextView textViewVersion) {
    this.rootView = rootView;
    this.constraintLayoutFooter = constraintLayoutFooter;
    this.textViewVersion = textViewVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavFooterVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavFooterVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes the root's LayoutParams; it is attached only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.nav_footer_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavFooterVersionBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of the wrong type fails with
      // ClassCastException even when text_view_version exists.
      ConstraintLayout constraintLayoutFooter = (ConstraintLayout) rootView;

      id = R.id.text_view_version;
      // This is the only lookup, so whenever the error path runs, id is R.id.text_view_version.
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      return new NavFooterVersionBinding((ConstraintLayout) rootView, constraintLayoutFooter,
          textViewVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
