/*
 * Binds the default sorting settings layout, a LinearLayout holding two AutoCompleteTextView
 * fields named for sorting contacts and groups. inflate builds the tree from the layout resource
 * and passes it to bind. bind finds both children by ID and builds the binding only once both are
 * present.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsDefaultSortingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSortContactsBy;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSortGroupsBy;

  private PartSettingsDefaultSortingBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextSortContactsBy,
      @NonNull AutoCompleteTextView autoCompleteTextSortGroupsBy) {
    this.rootView = rootView;
    this.autoCompleteTextSortContactsBy = autoCompleteTextSortContactsBy;
    this.autoCompleteTextSortGroupsBy = autoCompleteTextSortGroupsBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsDefaultSortingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsDefaultSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_settings_default_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsDefaultSortingBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    // Every successful path returns from inside this block. The lines after it therefore run only
    // when a lookup came back null, and id still holds that lookup's ID.
    missingId: {
      id = R.id.auto_complete_text_sort_contacts_by;
      AutoCompleteTextView autoCompleteTextSortContactsBy = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSortContactsBy == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_sort_groups_by;
      AutoCompleteTextView autoCompleteTextSortGroupsBy = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSortGroupsBy == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have already passed.
      return new PartSettingsDefaultSortingBinding((LinearLayout) rootView,
          autoCompleteTextSortContactsBy, autoCompleteTextSortGroupsBy);
    }
    // getResourceName turns the numeric ID into its full resource name. So if only the groups
    // field is absent, the message names auto_complete_text_sort_groups_by rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
