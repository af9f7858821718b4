/*
 * Binds the dialog_import_csv layout: inflate turns the layout into views, and bind looks up four
 * child views by ID and keeps them in final fields beside the LinearLayout root. Callers get
 * either a freshly inflated binding or one built over an existing view. In both cases every field
 * is non-null once construction succeeds, because bind throws instead of returning a partial
 * binding.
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

public final class DialogImportCsvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnImportCsvFromFile;

  @NonNull
  public final Button btnImportCsvFromPcMac;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  @NonNull
  public final TextView textViewDescription;

  private DialogImportCsvBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnImportCsvFromFile, @NonNull Button btnImportCsvFromPcMac,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull TextView textViewDescription) {
    this.rootView = rootView;
    this.btnImportCsvFromFile = btnImportCsvFromFile;
    this.btnImportCsvFromPcMac = btnImportCsvFromPcMac;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.textViewDescription = textViewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportCsvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportCsvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not parent; with
    // attachToParent true the caller must pass a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_import_csv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportCsvBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks straight to the error path, and id still holds the ID of that
    // lookup. For example, if the file button is found but btn_import_csv_from_pc_mac is not, the
    // message names btn_import_csv_from_pc_mac and the remaining views are never searched.
    missingId: {
      id = R.id.btn_import_csv_from_file;
      Button btnImportCsvFromFile = ViewBindings.findChildViewById(rootView, id);
      if (btnImportCsvFromFile == null) {
        break missingId;
      }

      id = R.id.btn_import_csv_from_pc_mac;
      Button btnImportCsvFromPcMac = ViewBindings.findChildViewById(rootView, id);
      if (btnImportCsvFromPcMac == null) {
        break missingId;
      }

      id = R.id.linearLayoutSubscription;
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a view that is not a LinearLayout fails here with
      // ClassCastException.
      return new DialogImportCsvBinding((LinearLayout) rootView, btnImportCsvFromFile,
          btnImportCsvFromPcMac, linearLayoutSubscription, textViewDescription);
    }
    // getResourceName returns the full package:type/entry name, so the message ends in something
    // like id/text_view_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
