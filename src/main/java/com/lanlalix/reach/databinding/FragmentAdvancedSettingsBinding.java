/*
 * Binds the fragment_advanced_settings layout, whose NestedScrollView root holds two sub-layouts.
 * bind finds the view for each by id and hands it to the matching nested binding's bind. Callers
 * then reach the inner views through partAutomation and partSms. A missing sub-layout view raises
 * a NullPointerException naming its id.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class FragmentAdvancedSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PartSettingsAutomationBinding partAutomation;

  @NonNull
  public final PartSettingsSmsBinding partSms;

  private FragmentAdvancedSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull PartSettingsAutomationBinding partAutomation,
      @NonNull PartSettingsSmsBinding partSms) {
    this.rootView = rootView;
    this.partAutomation = partAutomation;
    this.partSms = partSms;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_advanced_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.part_automation;
      View partAutomation = ViewBindings.findChildViewById(rootView, id);
      if (partAutomation == null) {
        break missingId;
      }
      // The nested binding is created from the found view itself, so that view acts as the
      // sub-layout's root. Any exception from PartSettingsAutomationBinding.bind propagates out of
      // this method uncaught.
      PartSettingsAutomationBinding binding_partAutomation = PartSettingsAutomationBinding.bind(partAutomation);

      // If part_sms is absent, the automation binding already built above is discarded and the
      // exception names part_sms.
      id = R.id.part_sms;
      View partSms = ViewBindings.findChildViewById(rootView, id);
      if (partSms == null) {
        break missingId;
      }
      PartSettingsSmsBinding binding_partSms = PartSettingsSmsBinding.bind(partSms);

      // The root cast requires fragment_advanced_settings to have a NestedScrollView at its top.
      return new FragmentAdvancedSettingsBinding((NestedScrollView) rootView, binding_partAutomation,
          binding_partSms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
