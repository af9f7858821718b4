package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

/**
 * Views of component_backup_item, one restore row of the backups dialog. BackupItem inflates the
 * layout into itself and binds that, so the root here may be the BackupItem rather than the
 * layout's own LinearLayout; both are LinearLayouts.
 */
public final class ComponentBackupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final TextView textViewDescription;

  private ComponentBackupItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnRestore,
      @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.btnRestore = btnRestore;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBackupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBackupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_backup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBackupItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups search below rootView, so binding the BackupItem finds the views of the layout
    // inflated into it.
    missingId: {
      id = R.id.btn_restore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      return new ComponentBackupItemBinding((LinearLayout) rootView, btnRestore,
          textViewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
