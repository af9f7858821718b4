/*
 * Binds the item_send_to_groups layout, whose root is a CardView, into typed fields that include
 * two nested bindings. bind takes cardView from the root by cast and looks up the checkbox and the
 * two included parts under it. Each part is wrapped by its own binding class's bind. Any missing
 * id ends in a NullPointerException that names it.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class ItemSendToGroupsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind gets it by cast, not by id.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox checkBoxSelection;

  @NonNull
  public final PartItemGroupLeftBinding partItemGroupLeft;

  @NonNull
  public final PartItemRightMenuButtonBinding partItemRightMenuButton;

  private ItemSendToGroupsBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull CheckBox checkBoxSelection, @NonNull PartItemGroupLeftBinding partItemGroupLeft,
      @NonNull PartItemRightMenuButtonBinding partItemRightMenuButton) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkBoxSelection = checkBoxSelection;
    this.partItemGroupLeft = partItemGroupLeft;
    this.partItemRightMenuButton = partItemRightMenuButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendToGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendToGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_send_to_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendToGroupsBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CardView fails with
      // ClassCastException at once.
      CardView cardView = (CardView) rootView;

      // The id here is checkBoxSelection, a different constant from the check_box_selection used
      // by item_send_to_contact.
      id = R.id.checkBoxSelection;
      CheckBox checkBoxSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelection == null) {
        break missingId;
      }

      id = R.id.part_item_group_left;
      View partItemGroupLeft = ViewBindings.findChildViewById(rootView, id);
      if (partItemGroupLeft == null) {
        break missingId;
      }
      // The nested binding is built straight after its view is found and before
      // part_item_right_menu_button is checked.
      PartItemGroupLeftBinding binding_partItemGroupLeft = PartItemGroupLeftBinding.bind(partItemGroupLeft);

      id = R.id.part_item_right_menu_button;
      View partItemRightMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (partItemRightMenuButton == null) {
        break missingId;
      }
      // Wraps the second included part the same way; the raw View is passed on to that binding
      // class.
      PartItemRightMenuButtonBinding binding_partItemRightMenuButton = PartItemRightMenuButtonBinding.bind(partItemRightMenuButton);

      // Reached only after all three lookups succeed; rootView and cardView end up as the same
      // object.
      return new ItemSendToGroupsBinding((CardView) rootView, cardView, checkBoxSelection,
          binding_partItemGroupLeft, binding_partItemRightMenuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
