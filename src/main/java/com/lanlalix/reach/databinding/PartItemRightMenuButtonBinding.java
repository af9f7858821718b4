/*
 * Wraps the part_item_right_menu_button layout, whose single required child is the image button
 * buttonRightMenu. inflate builds the layout and hands its top view to bind, which finds the
 * button or throws with its resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartItemRightMenuButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonRightMenu;

  private PartItemRightMenuButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonRightMenu) {
    this.rootView = rootView;
    this.buttonRightMenu = buttonRightMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartItemRightMenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartItemRightMenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the layout's top view rather than parent.
    // Attaching is done by addView only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.part_item_right_menu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartItemRightMenuButtonBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always leaves id as R.id.buttonRightMenu, so the exception can
    // name only that view.
    missingId: {
      id = R.id.buttonRightMenu;
      ImageButton buttonRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightMenu == null) {
        break missingId;
      }

      return new PartItemRightMenuButtonBinding((LinearLayout) rootView, buttonRightMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
