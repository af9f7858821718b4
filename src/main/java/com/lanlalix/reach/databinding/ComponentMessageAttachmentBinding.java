/*
 * Gives typed access to the views of the component_message_attachment layout: a LinearLayout root
 * that holds a remove button, a preview image and a name label. Callers either inflate the layout
 * with one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind checks that all three children exist before it builds the instance, so a
 * returned binding never holds a null field.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class ComponentMessageAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRemoveAttachment;

  @NonNull
  public final ImageView imageViewPreview;

  @NonNull
  public final TextView textViewAttachmentName;

  private ComponentMessageAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnRemoveAttachment, @NonNull ImageView imageViewPreview,
      @NonNull TextView textViewAttachmentName) {
    this.rootView = rootView;
    this.btnRemoveAttachment = btnRemoveAttachment;
    this.imageViewPreview = imageViewPreview;
    this.textViewAttachmentName = textViewAttachmentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMessageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without a parent's layout params and
    // is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMessageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params; the
    // addView below does the attaching, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.component_message_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMessageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.btn_remove_attachment;
      ImageButton btnRemoveAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAttachment == null) {
        break missingId;
      }

      id = R.id.image_view_preview;
      ImageView imageViewPreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPreview == null) {
        break missingId;
      }

      id = R.id.text_view_attachmentName;
      TextView textViewAttachmentName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAttachmentName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ComponentMessageAttachmentBinding((LinearLayout) rootView, btnRemoveAttachment,
          imageViewPreview, textViewAttachmentName);
    }
    // Example: if the button and preview are found but the name label is not, id still equals
    // R.id.text_view_attachmentName, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
