/*
 * Binds the dialog_redeem_code layout: a LinearLayout root with two buttons, a Material text field
 * (a TextInputLayout and a TextInputEditText), a nested LinearLayout, a LinearProgressIndicator
 * and a message TextView. inflate builds the views, and bind looks up all seven by ID, so each
 * public field is a direct handle the dialog code can use without further findViewById calls.
 * Construction is all-or-nothing: bind either fills every field or throws, naming the first ID it
 * could not find.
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

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlalix.reach.R;

public final class DialogRedeemCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnActivate;

  @NonNull
  public final Button btnRestoreSubscription;

  @NonNull
  public final TextInputEditText editTextRedeemCode;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  /**
   * This field is typed as Material's LinearProgressIndicator rather than the plain ProgressBar
   * used by the loading and import bindings.
   */
  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textViewMessage;

  private DialogRedeemCodeBinding(@NonNull LinearLayout rootView, @NonNull Button btnActivate,
      @NonNull Button btnRestoreSubscription, @NonNull TextInputEditText editTextRedeemCode,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull LinearProgressIndicator progressBar,
      @NonNull TextInputLayout textInputLayout, @NonNull TextView textViewMessage) {
    this.rootView = rootView;
    this.btnActivate = btnActivate;
    this.btnRestoreSubscription = btnRestoreSubscription;
    this.editTextRedeemCode = editTextRedeemCode;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.progressBar = progressBar;
    this.textInputLayout = textInputLayout;
    this.textViewMessage = textViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedeemCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedeemCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached afterwards, so bind gets the layout root; a null
    // parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.dialog_redeem_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedeemCodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The seven lookups run in declaration order, and the first null ends the block with id
    // unchanged, so later views are not searched. For example, if edit_text_redeem_code is absent
    // after both buttons were found, id is R.id.edit_text_redeem_code and the error names it.
    missingId: {
      id = R.id.btnActivate;
      Button btnActivate = ViewBindings.findChildViewById(rootView, id);
      if (btnActivate == null) {
        break missingId;
      }

      id = R.id.btn_restore_subscription;
      Button btnRestoreSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreSubscription == null) {
        break missingId;
      }

      id = R.id.edit_text_redeem_code;
      TextInputEditText editTextRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextRedeemCode == null) {
        break missingId;
      }

      // This ID is linear_layout_subscription in snake case, a separate resource from the
      // linearLayoutSubscription ID read by the other dialog bindings.
      id = R.id.linear_layout_subscription;
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      // Likewise, progressBar here is a different ID from the progress_bar read by the loading and
      // import dialogs.
      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      return new DialogRedeemCodeBinding((LinearLayout) rootView, btnActivate,
          btnRestoreSubscription, editTextRedeemCode, linearLayoutSubscription, progressBar,
          textInputLayout, textViewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
