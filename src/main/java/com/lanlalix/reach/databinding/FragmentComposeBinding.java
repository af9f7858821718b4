/*
 * Binds the fragment_compose layout: four buttons, subject and message input fields, a toolbox
 * row, a flexbox container and the message's input layout, all under a NestedScrollView root.
 * inflate produces the tree, and bind resolves each of the nine views by id in field order. bind
 * throws a NullPointerException naming the first missing id. The binding only stores references;
 * it adds no listeners or state of its own.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lanlalix.reach.R;
import com.lanlalix.reach.ui.controls.VariablesTextInputEditText;

public final class FragmentComposeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnAttachDocument;

  @NonNull
  public final Button btnInsertName;

  @NonNull
  public final Button btnRemoveMessage;

  @NonNull
  public final Button btnSendMessage;

  /**
   * Typed as VariablesTextInputEditText, so the layout's view with this id must be that class, not
   * a plain TextInputEditText.
   */
  @NonNull
  public final VariablesTextInputEditText editTextComposeMessage;

  @NonNull
  public final TextInputEditText editTextComposeSubject;

  @NonNull
  public final LinearLayout layoutToolbox;

  /**
   * The view under relative_layout_attachments must be a FlexboxLayout, the type this field and
   * its lookup use.
   */
  @NonNull
  public final FlexboxLayout relativeLayoutAttachments;

  @NonNull
  public final TextInputLayout textInputLayoutComposeMessage;

  private FragmentComposeBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnAttachDocument, @NonNull Button btnInsertName,
      @NonNull Button btnRemoveMessage, @NonNull Button btnSendMessage,
      @NonNull VariablesTextInputEditText editTextComposeMessage,
      @NonNull TextInputEditText editTextComposeSubject, @NonNull LinearLayout layoutToolbox,
      @NonNull FlexboxLayout relativeLayoutAttachments,
      @NonNull TextInputLayout textInputLayoutComposeMessage) {
    this.rootView = rootView;
    this.btnAttachDocument = btnAttachDocument;
    this.btnInsertName = btnInsertName;
    this.btnRemoveMessage = btnRemoveMessage;
    this.btnSendMessage = btnSendMessage;
    this.editTextComposeMessage = editTextComposeMessage;
    this.editTextComposeSubject = editTextComposeSubject;
    this.layoutToolbox = layoutToolbox;
    this.relativeLayoutAttachments = relativeLayoutAttachments;
    this.textInputLayoutComposeMessage = textInputLayoutComposeMessage;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root. Attaching happens
    // next, only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Nine lookups run in field order. For example, if btn_send_message and layout_toolbox are
    // both missing, the fourth lookup breaks out and only btn_send_message is reported.
    missingId: {
      id = R.id.btn_attach_document;
      Button btnAttachDocument = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachDocument == null) {
        break missingId;
      }

      id = R.id.btn_insert_name;
      Button btnInsertName = ViewBindings.findChildViewById(rootView, id);
      if (btnInsertName == null) {
        break missingId;
      }

      id = R.id.btn_remove_message;
      Button btnRemoveMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMessage == null) {
        break missingId;
      }

      id = R.id.btn_send_message;
      Button btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.edit_text_compose_message;
      // The target type is inferred from this variable, so a view with this id but of another
      // class fails here with ClassCastException instead of the missing-view message.
      VariablesTextInputEditText editTextComposeMessage = ViewBindings.findChildViewById(rootView, id);
      if (editTextComposeMessage == null) {
        break missingId;
      }

      id = R.id.edit_text_compose_subject;
      TextInputEditText editTextComposeSubject = ViewBindings.findChildViewById(rootView, id);
      if (editTextComposeSubject == null) {
        break missingId;
      }

      id = R.id.layout_toolbox;
      LinearLayout layoutToolbox = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbox == null) {
        break missingId;
      }

      id = R.id.relative_layout_attachments;
      FlexboxLayout relativeLayoutAttachments = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutAttachments == null) {
        break missingId;
      }

      id = R.id.text_input_layout_compose_message;
      TextInputLayout textInputLayoutComposeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutComposeMessage == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views; the root must be a NestedScrollView or
      // the cast throws.
      return new FragmentComposeBinding((NestedScrollView) rootView, btnAttachDocument,
          btnInsertName, btnRemoveMessage, btnSendMessage, editTextComposeMessage,
          editTextComposeSubject, layoutToolbox, relativeLayoutAttachments,
          textInputLayoutComposeMessage);
    }
    // id still holds the lookup that broke out, so the message names exactly one missing view even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
