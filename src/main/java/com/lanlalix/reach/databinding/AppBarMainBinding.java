/*
 * Binds the views of app_bar_main into typed fields. Both inflate variants inflate the layout and
 * hand its root to bind. bind looks up each required view by id and builds the binding, or throws
 * naming the first id it cannot find. The help overlay is wrapped in its own
 * PartFragmentHelpBinding, and the root must be a CoordinatorLayout because bind casts it.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanlalix.reach.R;

/**
 * Views of app_bar_main, the part of activity_main around the nav host: the toolbar in its
 * collapsing layout, the two floating buttons and the included help overlay. The nav host itself is
 * a fragment tag and has no field here.
 */
public final class AppBarMainBinding implements ViewBinding {
  /**
   * Private so callers reach it only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButtonFirst;

  @NonNull
  public final FloatingActionButton actionButtonSecond;

  @NonNull
  public final PartFragmentHelpBinding includeLayoutHelp;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final MaterialToolbar topAppBar;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButtonFirst,
      @NonNull FloatingActionButton actionButtonSecond,
      @NonNull PartFragmentHelpBinding includeLayoutHelp,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.actionButtonFirst = actionButtonFirst;
    this.actionButtonSecond = actionButtonSecond;
    this.includeLayoutHelp = includeLayoutHelp;
    this.toolbarLayout = toolbarLayout;
    this.topAppBar = topAppBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching still gives the root layout params from that
    // parent; it is added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out while id still holds that view's id, checked in the order of
    // the first button, second button, include, toolbar layout and top bar.
    missingId: {
      id = R.id.action_button_first;
      FloatingActionButton actionButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonFirst == null) {
        break missingId;
      }

      id = R.id.action_button_second;
      FloatingActionButton actionButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonSecond == null) {
        break missingId;
      }

      // The include's id replaces the id of part_fragment_help's root, so the overlay is found
      // under include_layout_help and bound by its own class.
      id = R.id.include_layout_help;
      View includeLayoutHelp = ViewBindings.findChildViewById(rootView, id);
      if (includeLayoutHelp == null) {
        break missingId;
      }
      PartFragmentHelpBinding binding_includeLayoutHelp =
          PartFragmentHelpBinding.bind(includeLayoutHelp);

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.top_app_bar;
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a CoordinatorLayout.
      return new AppBarMainBinding((CoordinatorLayout) rootView, actionButtonFirst,
          actionButtonSecond, binding_includeLayoutHelp, toolbarLayout, topAppBar);
    }
    // getResourceName yields the full name, so a missing toolbar_layout produces "Missing required
    // view with ID: com.lanlalix.reach:id/toolbar_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
