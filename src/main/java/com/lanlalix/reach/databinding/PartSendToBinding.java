/*
 * Gives typed access to the part_send_to layout and its single required AutoCompleteTextView. Both
 * inflate overloads build the layout and route its top view through bind. bind returns the
 * binding, or throws naming auto_complete_text_send_to when that child is absent.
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

public final class PartSendToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSendTo;

  private PartSendToBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextSendTo) {
    this.rootView = rootView;
    this.autoCompleteTextSendTo = autoCompleteTextSendTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSendToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSendToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater hands back the layout's own top view instead of
    // parent. The optional addView afterwards does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.part_send_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSendToBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is checked, so a break always leaves id as R.id.auto_complete_text_send_to for
      // the exception message.
      id = R.id.auto_complete_text_send_to;
      AutoCompleteTextView autoCompleteTextSendTo = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSendTo == null) {
        break missingId;
      }

      return new PartSendToBinding((LinearLayout) rootView, autoCompleteTextSendTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
