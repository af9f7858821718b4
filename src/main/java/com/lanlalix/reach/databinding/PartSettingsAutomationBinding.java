/*
 * Wraps the part_settings_automation layout, a LinearLayout holding one required CheckBox. inflate
 * builds the layout and hands its top view to bind. bind finds the CheckBox by id or throws
 * NullPointerException naming check_automation_force_mms.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsAutomationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkAutomationForceMms;

  private PartSettingsAutomationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkAutomationForceMms) {
    this.rootView = rootView;
    this.checkAutomationForceMms = checkAutomationForceMms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated top view that bind needs. The
    // separate addView attaches it only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.part_settings_automation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsAutomationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only id that can reach the exception below, since the root needs no lookup.
      id = R.id.check_automation_force_mms;
      CheckBox checkAutomationForceMms = ViewBindings.findChildViewById(rootView, id);
      if (checkAutomationForceMms == null) {
        break missingId;
      }

      // The root cast runs after the lookup and throws ClassCastException if the top view is not a
      // LinearLayout.
      return new PartSettingsAutomationBinding((LinearLayout) rootView, checkAutomationForceMms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
