/*
 * Binds the fragment_messages layout to typed public fields: an image, a text view, a
 * NestedScrollView and an EmptyRecyclerView under a RelativeLayout root. Both inflate methods
 * inflate the layout and end in bind, which also accepts a root inflated elsewhere. bind checks
 * the four views in order and builds the binding only when every one is present. Otherwise it
 * throws, naming the first missing ID.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;
import com.lanlalix.reach.ui.controls.EmptyRecyclerView;

public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final EmptyRecyclerView messagesRecyclerView;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final NestedScrollView viewEmpty;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private FragmentMessagesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgEmpty,
      @NonNull EmptyRecyclerView messagesRecyclerView, @NonNull TextView textViewEmpty,
      @NonNull NestedScrollView viewEmpty) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.messagesRecyclerView = messagesRecyclerView;
    this.textViewEmpty = textViewEmpty;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; the addView below does the attaching, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its target ID in id before searching, so a break leaves id pointing at the
    // view that was not found.
    missingId: {
      id = R.id.imgEmpty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.messagesRecyclerView;
      EmptyRecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      NestedScrollView viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentMessagesBinding((RelativeLayout) rootView, imgEmpty, messagesRecyclerView,
          textViewEmpty, viewEmpty);
    }
    // For example, if textViewEmpty is absent, the first two lookups succeed, the third breaks
    // with id equal to R.id.textViewEmpty, and viewEmpty is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
