/*
 * Binds component_divider's info button and header text. bind finds each view by id under the
 * given root and casts the root to LinearLayout. The inflate variants inflate the layout and pass
 * its root to bind.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

/**
 * Views of component_divider: the section header text and its info button. ContentDividerView
 * binds itself after inflating the layout into it.
 */
public final class ComponentDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonInfo;

  @NonNull
  public final TextView textViewHeader;

  private ComponentDividerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonInfo,
      @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.buttonInfo = buttonInfo;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; it is added with addView only when asked.
    View root = inflater.inflate(R.layout.component_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDividerBinding bind(@NonNull View rootView) {
    int id;
    // Both views are required; the first one missing is named in the exception.
    missingId: {
      id = R.id.button_info;
      ImageButton buttonInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonInfo == null) {
        break missingId;
      }

      id = R.id.text_view_header;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so a view that binds itself must be a LinearLayout.
      return new ComponentDividerBinding((LinearLayout) rootView, buttonInfo, textViewHeader);
    }
    // The exception carries the full resource name of the missing id, such as
    // com.lanlalix.reach:id/button_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
