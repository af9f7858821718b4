/*
 * Wraps the backup settings layout, whose LinearLayout root holds export and import buttons and
 * two checkboxes. Both inflate overloads build the view tree from the layout resource and pass it
 * to bind. bind looks up each child by ID and either returns a binding with every field filled or
 * throws, naming the first ID it could not find. Callers reach the tree through getRoot and the
 * four controls through the public final fields.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsBackupBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind; getRoot returns it so callers can place it on
   * screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackupExport;

  @NonNull
  public final Button btnBackupImport;

  @NonNull
  public final CheckBox checkBoxAutomaticBackups;

  @NonNull
  public final CheckBox checkBoxBackupAttachments;

  private PartSettingsBackupBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackupExport, @NonNull Button btnBackupImport,
      @NonNull CheckBox checkBoxAutomaticBackups, @NonNull CheckBox checkBoxBackupAttachments) {
    this.rootView = rootView;
    this.btnBackupExport = btnBackupExport;
    this.btnBackupImport = btnBackupImport;
    this.checkBoxAutomaticBackups = checkBoxAutomaticBackups;
    this.checkBoxBackupAttachments = checkBoxBackupAttachments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and its layout attributes have no
    // container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes can be resolved against it.
    // Attaching is done by hand below, because inflating with attach set would return the parent
    // rather than the new root that bind needs.
    View root = inflater.inflate(R.layout.part_settings_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsBackupBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_backup_export;
      Button btnBackupExport = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupExport == null) {
        break missingId;
      }

      id = R.id.btn_backup_import;
      Button btnBackupImport = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupImport == null) {
        break missingId;
      }

      id = R.id.checkBoxAutomaticBackups;
      CheckBox checkBoxAutomaticBackups = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAutomaticBackups == null) {
        break missingId;
      }

      id = R.id.check_box_backup_attachments;
      CheckBox checkBoxBackupAttachments = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBackupAttachments == null) {
        break missingId;
      }

      return new PartSettingsBackupBinding((LinearLayout) rootView, btnBackupExport,
          btnBackupImport, checkBoxAutomaticBackups, checkBoxBackupAttachments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
