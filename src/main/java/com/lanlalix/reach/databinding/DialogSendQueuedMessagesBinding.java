/*
 * Binds the dialog_send_queued_messages layout. inflate builds the tree, and bind finds the one
 * required check box under the root and keeps both in final fields. A missing check box fails the
 * whole bind with a NullPointerException naming its resource, so callers never get a binding that
 * holds a null view.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogSendQueuedMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxDoNotShow;

  private DialogSendQueuedMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxDoNotShow) {
    this.rootView = rootView;
    this.checkBoxDoNotShow = checkBoxDoNotShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendQueuedMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendQueuedMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_send_queued_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendQueuedMessagesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block is left early by break, with id still holding the lookup that failed;
    // reaching the return means the lookup succeeded.
    missingId: {
      id = R.id.check_box_do_not_show;
      CheckBox checkBoxDoNotShow = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDoNotShow == null) {
        break missingId;
      }

      return new DialogSendQueuedMessagesBinding((LinearLayout) rootView, checkBoxDoNotShow);
    }
    // getResourceName turns the numeric id into its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
