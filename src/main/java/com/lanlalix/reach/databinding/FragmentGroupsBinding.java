/*
 * Binds the fragment_groups layout: an EmptyRecyclerView and an included empty-state layout, which
 * gets its own nested binding. The inflate methods inflate that layout and pass its root to bind.
 * bind looks up both children in order and throws, naming the first one it cannot find.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;
import com.lanlalix.reach.ui.controls.EmptyRecyclerView;

public final class FragmentGroupsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.includeViewEmpty; PartFragmentEmptyGroupBinding.bind resolves the child views
   * inside it.
   */
  @NonNull
  public final PartFragmentEmptyGroupBinding includeViewEmpty;

  @NonNull
  public final EmptyRecyclerView recyclerView;

  private FragmentGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull PartFragmentEmptyGroupBinding includeViewEmpty,
      @NonNull EmptyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.includeViewEmpty = includeViewEmpty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the addView below does the attaching, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. For example, if includeViewEmpty is missing, the break
    // fires with id equal to R.id.includeViewEmpty, and the recycler view is never searched.
    missingId: {
      id = R.id.includeViewEmpty;
      View includeViewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (includeViewEmpty == null) {
        break missingId;
      }
      PartFragmentEmptyGroupBinding binding_includeViewEmpty = PartFragmentEmptyGroupBinding.bind(includeViewEmpty);

      id = R.id.recycler_view;
      EmptyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentGroupsBinding((RelativeLayout) rootView, binding_includeViewEmpty,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
