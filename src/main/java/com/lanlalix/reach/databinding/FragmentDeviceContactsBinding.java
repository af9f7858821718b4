/*
 * Binds the views of the fragment_device_contacts layout to typed public fields, so callers need
 * no lookups of their own. Both inflate methods inflate that layout and finish in bind, which also
 * accepts a root inflated elsewhere. bind searches the required children in a fixed order and
 * wraps the included loader in its own binding. It constructs an instance only after all of them
 * are found; otherwise it throws, naming the first missing ID.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;
import com.lanlalix.reach.ui.controls.EmptyRecyclerView;

public final class FragmentDeviceContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final LinearLayout linearLayoutEmptyText;

  /**
   * Binding for the included loader layout, found under R.id.part_loader;
   * PartFragmentLoaderBinding.bind resolves the views inside it.
   */
  @NonNull
  public final PartFragmentLoaderBinding partLoader;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  @NonNull
  public final TextView textViewEmpty;

  @NonNull
  public final NestedScrollView viewEmpty;

  private FragmentDeviceContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgEmpty, @NonNull LinearLayout linearLayoutEmptyText,
      @NonNull PartFragmentLoaderBinding partLoader, @NonNull EmptyRecyclerView recyclerView,
      @NonNull TextView textViewEmpty, @NonNull NestedScrollView viewEmpty) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.linearLayoutEmptyText = linearLayoutEmptyText;
    this.partLoader = partLoader;
    this.recyclerView = recyclerView;
    this.textViewEmpty = textViewEmpty;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is left to the addView below, so passing
    // true for attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so a break leaves it holding the first ID that was not
    // found, and no later view is searched.
    missingId: {
      id = R.id.imgEmpty;
      ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.linear_layout_empty_text;
      LinearLayout linearLayoutEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEmptyText == null) {
        break missingId;
      }

      id = R.id.part_loader;
      View partLoader = ViewBindings.findChildViewById(rootView, id);
      if (partLoader == null) {
        break missingId;
      }
      PartFragmentLoaderBinding binding_partLoader = PartFragmentLoaderBinding.bind(partLoader);

      // The list is looked up under R.id.recycler_view, with underscores, so the layout's ID must
      // use exactly that spelling.
      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast requires the layout's root to be a RelativeLayout, or ClassCastException is
      // thrown.
      return new FragmentDeviceContactsBinding((RelativeLayout) rootView, imgEmpty,
          linearLayoutEmptyText, binding_partLoader, recyclerView, textViewEmpty, viewEmpty);
    }
    // For example, if imgEmpty is absent, the very first check breaks with id equal to
    // R.id.imgEmpty, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
