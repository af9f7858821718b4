/*
 * Gives typed access to the part_fragment_loader views. inflate builds the layout and passes its
 * top view to bind, which checks for the one required child and either builds the binding or
 * throws naming the missing id. The top LinearLayout serves as both rootView and
 * linearLayoutLoader.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartFragmentLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutLoader;

  @NonNull
  public final ProgressBar progressBar;

  private PartFragmentLoaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutLoader, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.linearLayoutLoader = linearLayoutLoader;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartFragmentLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartFragmentLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated top view, not parent. The addView
    // call then does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.part_fragment_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartFragmentLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is reused as linearLayoutLoader without a lookup, so only progressBar can trigger
      // the break. A root that is not a LinearLayout throws ClassCastException here instead.
      LinearLayout linearLayoutLoader = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new PartFragmentLoaderBinding((LinearLayout) rootView, linearLayoutLoader, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
