/*
 * Binds the menu_external_icon layout, which exposes no child views; the binding holds only its
 * LinearLayout root. inflate inflates the layout, optionally attaches it, and calls bind, which
 * wraps the given view.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanlalix.reach.R;

public final class MenuExternalIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MenuExternalIconBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuExternalIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuExternalIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_external_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuExternalIconBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this is the only guard; without it a null rootView
    // would pass the cast and give a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout root is not a LinearLayout.
    return new MenuExternalIconBinding((LinearLayout) rootView);
  }
}
