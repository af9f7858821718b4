/*
 * Binds the part_fragment_empty_group layout, whose root is a NestedScrollView, into typed
 * references. These include a nested PartFragmentLoaderBinding for the view at part_loader. bind
 * looks up the image, the text container, the loader part and the text view in that order, and
 * takes viewEmpty from the root by cast. It throws a NullPointerException naming the first missing
 * id.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartFragmentEmptyGroupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView imgEmpty;

  @NonNull
  public final LinearLayout linearLayoutEmptyText;

  /**
   * A nested binding: bind hands the view found at part_loader to PartFragmentLoaderBinding.bind
   * and stores the result here.
   */
  @NonNull
  public final PartFragmentLoaderBinding partLoader;

  @NonNull
  public final TextView textViewEmpty;

  /**
   * Same object as rootView; it comes from a cast in bind, not from a lookup.
   */
  @NonNull
  public final NestedScrollView viewEmpty;

  private PartFragmentEmptyGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView imgEmpty, @NonNull LinearLayout linearLayoutEmptyText,
      @NonNull PartFragmentLoaderBinding partLoader, @NonNull TextView textViewEmpty,
      @NonNull NestedScrollView viewEmpty) {
    this.rootView = rootView;
    this.imgEmpty = imgEmpty;
    this.linearLayoutEmptyText = linearLayoutEmptyText;
    this.partLoader = partLoader;
    this.textViewEmpty = textViewEmpty;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartFragmentEmptyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartFragmentEmptyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; the view is added before bind builds the
    // binding.
    View root = inflater.inflate(R.layout.part_fragment_empty_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartFragmentEmptyGroupBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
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
      // The nested binding is built before textViewEmpty is checked, so it happens even when that
      // last lookup fails.
      PartFragmentLoaderBinding binding_partLoader = PartFragmentLoaderBinding.bind(partLoader);

      id = R.id.textViewEmpty;
      TextView textViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textViewEmpty == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root that is not a
      // NestedScrollView fails here with ClassCastException.
      NestedScrollView viewEmpty = (NestedScrollView) rootView;

      // rootView is cast again for the root field, so the root field and viewEmpty refer to the
      // same NestedScrollView.
      return new PartFragmentEmptyGroupBinding((NestedScrollView) rootView, imgEmpty,
          linearLayoutEmptyText, binding_partLoader, textViewEmpty, viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
