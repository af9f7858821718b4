/*
 * Gives typed access to the views of the dialog_avaiable_backups layout: a LinearLayout root that
 * holds a manual restore button, two nested LinearLayouts and an auto backups label. Both inflate
 * methods build the view tree and pass it to bind, and bind can also take a view the caller
 * inflated itself. bind resolves the four children one at a time and returns a binding only after
 * all are found, so none of the public fields is ever null. If a child is missing, bind throws and
 * names its ID.
 */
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

public final class DialogAvaiableBackupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnManualRestore;

  @NonNull
  public final LinearLayout linearLayoutBackups;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  @NonNull
  public final TextView textViewAutoBackups;

  private DialogAvaiableBackupsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnManualRestore, @NonNull LinearLayout linearLayoutBackups,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull TextView textViewAutoBackups) {
    this.rootView = rootView;
    this.btnManualRestore = btnManualRestore;
    this.linearLayoutBackups = linearLayoutBackups;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.textViewAutoBackups = textViewAutoBackups;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvaiableBackupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller is responsible for placing getRoot() in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvaiableBackupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only supplies layout params here, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_avaiable_backups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvaiableBackupsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the single throw below, and id keeps the ID whose lookup
    // returned null.
    missingId: {
      id = R.id.btn_manual_restore;
      Button btnManualRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnManualRestore == null) {
        break missingId;
      }

      // linear_layout_backups and linear_layout_subscription are both typed as LinearLayout, so
      // each lookup only checks that a view with the ID exists; the assignment fails with
      // ClassCastException if it is some other type.
      id = R.id.linear_layout_backups;
      LinearLayout linearLayoutBackups = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBackups == null) {
        break missingId;
      }

      id = R.id.linear_layout_subscription;
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      id = R.id.text_view_auto_backups;
      TextView textViewAutoBackups = ViewBindings.findChildViewById(rootView, id);
      if (textViewAutoBackups == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new DialogAvaiableBackupsBinding((LinearLayout) rootView, btnManualRestore,
          linearLayoutBackups, linearLayoutSubscription, textViewAutoBackups);
    }
    // Example: if the button is found but linear_layout_backups is not, id equals
    // R.id.linear_layout_backups and the message names it; the later two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
