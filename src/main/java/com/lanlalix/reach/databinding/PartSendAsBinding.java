/*
 * Gives typed access to the part_send_as layout, whose one required child is an
 * AutoCompleteTextView. inflate builds the layout and hands its top view to bind, which finds that
 * child or throws naming auto_complete_text_send_as.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSendAsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSendAs;

  private PartSendAsBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextSendAs) {
    this.rootView = rootView;
    this.autoCompleteTextSendAs = autoCompleteTextSendAs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSendAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSendAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout's top view, which is the view bind
    // expects. addView attaches it only when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.part_send_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSendAsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_complete_text_send_as;
      AutoCompleteTextView autoCompleteTextSendAs = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSendAs == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded. The cast throws ClassCastException if the top view
      // is not a LinearLayout.
      return new PartSendAsBinding((LinearLayout) rootView, autoCompleteTextSendAs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
