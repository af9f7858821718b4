/*
 * Binds the fragment_contact_us layout, giving typed access to a contact button and a user-id text
 * view under a NestedScrollView root. inflate builds the tree, and bind finds both views, throwing
 * a NullPointerException with the resource name of the first one missing.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class FragmentContactUsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnContactUs;

  @NonNull
  public final TextView textViewUserId;

  private FragmentContactUsBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnContactUs, @NonNull TextView textViewUserId) {
    this.rootView = rootView;
    this.btnContactUs = btnContactUs;
    this.textViewUserId = textViewUserId;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned because attachToRoot is false. It is added to parent
    // afterwards only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // btnContactUs is checked before textViewUserId, so when both are absent only btnContactUs is
    // named in the exception.
    missingId: {
      id = R.id.btnContactUs;
      Button btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.textViewUserId;
      TextView textViewUserId = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserId == null) {
        break missingId;
      }

      // The cast needs a NestedScrollView at the layout's root, or it throws ClassCastException.
      return new FragmentContactUsBinding((NestedScrollView) rootView, btnContactUs, textViewUserId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
