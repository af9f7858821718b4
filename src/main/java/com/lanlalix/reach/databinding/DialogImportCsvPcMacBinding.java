/*
 * Binds the dialog_import_csv_pc_mac layout to a LinearLayout root plus five child views: a
 * button, a nested LinearLayout, a progress bar and two text views. inflate builds the view tree
 * and hands it to bind. bind resolves each child by ID in a fixed order and either returns a fully
 * populated binding or throws, so callers never see a null field.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogImportCsvPcMacBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnImport;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewCode;

  @NonNull
  public final TextView textViewMessage;

  private DialogImportCsvPcMacBinding(@NonNull LinearLayout rootView, @NonNull Button btnImport,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewCode, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.progressBar = progressBar;
    this.textViewCode = textViewCode;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportCsvPcMacBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportCsvPcMacBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters while the return
    // value stays the layout's own root; the caller must supply a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_import_csv_pc_mac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportCsvPcMacBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order btn_import, linearLayoutSubscription, progress_bar, text_view_code,
    // text_view_message. The first null breaks out with id still set to that lookup, so only the
    // first missing view is reported.
    missingId: {
      id = R.id.btn_import;
      Button btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.linearLayoutSubscription;
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view_code;
      TextView textViewCode = ViewBindings.findChildViewById(rootView, id);
      if (textViewCode == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose top view is not a LinearLayout fails
      // here with ClassCastException.
      return new DialogImportCsvPcMacBinding((LinearLayout) rootView, btnImport,
          linearLayoutSubscription, progressBar, textViewCode, textViewMessage);
    }
    // Reached only through a break; id resolves to a name such as the app's package followed by
    // :id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
