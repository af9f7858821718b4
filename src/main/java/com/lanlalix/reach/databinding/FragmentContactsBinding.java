/*
 * Binds the views of the fragment_contacts layout to typed public fields, so callers need no
 * lookups of their own. Both inflate methods inflate that layout and finish in bind, and bind also
 * accepts a root inflated elsewhere. bind searches the required children in a fixed order and
 * wraps the included loader in its own binding. It builds an instance only once every view is
 * found; otherwise it throws, naming the first missing ID.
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

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final LinearLayout linearLayoutEmptyText;

  /**
   * Binding for the included loader layout: its root is found under R.id.part_loader, and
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

  private FragmentContactsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgEmpty,
      @NonNull LinearLayout linearLayoutEmptyText, @NonNull PartFragmentLoaderBinding partLoader,
      @NonNull EmptyRecyclerView recyclerView, @NonNull TextView textViewEmpty,
      @NonNull NestedScrollView viewEmpty) {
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
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left to the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the ID of the
    // first view not found, and later views are never searched.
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

      id = R.id.recyclerView;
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

      // The cast needs the layout's root to be a RelativeLayout; a root of any other type throws
      // ClassCastException here.
      return new FragmentContactsBinding((RelativeLayout) rootView, imgEmpty, linearLayoutEmptyText,
          binding_partLoader, recyclerView, textViewEmpty, viewEmpty);
    }
    // For example, if linear_layout_empty_text is absent, the break fires at the second check with
    // id equal to R.id.linear_layout_empty_text, and the message ends with that ID's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
