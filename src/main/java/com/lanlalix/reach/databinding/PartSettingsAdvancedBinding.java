/*
 * Wraps the part_settings_advanced layout, a LinearLayout holding one required Button. inflate
 * creates the layout, and bind looks up the button by id. bind returns a binding or throws
 * NullPointerException with the button's resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsAdvancedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdvancedSettings;

  private PartSettingsAdvancedBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAdvancedSettings) {
    this.rootView = rootView;
    this.btnAdvancedSettings = btnAdvancedSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, root is the layout's top view rather than parent. Attachment
    // happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.part_settings_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsAdvancedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_advanced_settings;
      Button btnAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnAdvancedSettings == null) {
        break missingId;
      }

      // Runs only after the button was found. The cast throws ClassCastException if the layout's
      // top view is not a LinearLayout.
      return new PartSettingsAdvancedBinding((LinearLayout) rootView, btnAdvancedSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
