/*
 * Gives typed access to the part_loader layout: its top LinearLayout, also exposed as
 * layoutLoader, and a ProgressBar child. inflate creates the layout and passes its top view to
 * bind. bind requires that child and otherwise throws naming loading_spinner.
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

public final class PartLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it from the root directly.
   */
  @NonNull
  public final LinearLayout layoutLoader;

  @NonNull
  public final ProgressBar loadingSpinner;

  private PartLoaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutLoader,
      @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.layoutLoader = layoutLoader;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated top view as the result for bind. addView then attaches
    // it only when asked, and fails on a null parent.
    View root = inflater.inflate(R.layout.part_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any id is set.
      LinearLayout layoutLoader = (LinearLayout) rootView;

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      return new PartLoaderBinding((LinearLayout) rootView, layoutLoader, loadingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
