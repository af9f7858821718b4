/*
 * Binds a one-button layout: a LinearLayout root with a button named for importing a backup from
 * Google Play. With a single required child, bind does one lookup and throws straight away when it
 * fails, without a labeled block.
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

public final class PartSettingsRestoreGooglePlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackupImportGooglePlay;

  private PartSettingsRestoreGooglePlayBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackupImportGooglePlay) {
    this.rootView = rootView;
    this.btnBackupImportGooglePlay = btnBackupImportGooglePlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsRestoreGooglePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; add getRoot to a container to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsRestoreGooglePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.part_settings_restore_google_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsRestoreGooglePlayBinding bind(@NonNull View rootView) {
    // id is kept in a local so the same value feeds both the lookup and the resource name in the
    // message.
    int id = R.id.btn_backup_import_google_play;
    Button btnBackupImportGooglePlay = ViewBindings.findChildViewById(rootView, id);
    if (btnBackupImportGooglePlay == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root passed to bind is not a LinearLayout.
    return new PartSettingsRestoreGooglePlayBinding((LinearLayout) rootView,
        btnBackupImportGooglePlay);
  }
}
