/*
 * Wraps the item_send_to_contact layout in a binding with typed references to its views, one of
 * which is a nested binding for an included part. inflate inflates the layout and hands the root
 * to bind. bind looks up each required id in order, builds a PartItemGroupLeftBinding from the
 * view found at part_item_group_left, and throws a NullPointerException naming the first missing
 * id.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class ItemSendToContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonRightMenu;

  /**
   * Found by the id cardView under the root, unlike the cardView fields in ItemQueueBinding and
   * ItemSendToGroupsBinding, which are the root itself.
   */
  @NonNull
  public final GridLayout cardView;

  @NonNull
  public final CheckBox checkBoxSelection;

  /**
   * A nested binding, not a raw view: bind passes the view found at part_item_group_left to
   * PartItemGroupLeftBinding.bind, and that part's inner views are reached through this field.
   */
  @NonNull
  public final PartItemGroupLeftBinding partItemGroupLeft;

  @NonNull
  public final TextView textViewHeader;

  private ItemSendToContactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonRightMenu, @NonNull GridLayout cardView,
      @NonNull CheckBox checkBoxSelection, @NonNull PartItemGroupLeftBinding partItemGroupLeft,
      @NonNull TextView textViewHeader) {
    this.rootView = rootView;
    this.buttonRightMenu = buttonRightMenu;
    this.cardView = cardView;
    this.checkBoxSelection = checkBoxSelection;
    this.partItemGroupLeft = partItemGroupLeft;
    this.textViewHeader = textViewHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSendToContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSendToContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; the root is added before bind runs.
    View root = inflater.inflate(R.layout.item_send_to_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSendToContactBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.buttonRightMenu;
      ImageButton buttonRightMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightMenu == null) {
        break missingId;
      }

      id = R.id.cardView;
      GridLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.check_box_selection;
      CheckBox checkBoxSelection = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSelection == null) {
        break missingId;
      }

      id = R.id.part_item_group_left;
      // Held as a plain View because only the nested binding types its contents. The nested bind
      // runs before text_view_header is checked, so it happens even if that later lookup fails.
      View partItemGroupLeft = ViewBindings.findChildViewById(rootView, id);
      if (partItemGroupLeft == null) {
        break missingId;
      }
      PartItemGroupLeftBinding binding_partItemGroupLeft = PartItemGroupLeftBinding.bind(partItemGroupLeft);

      id = R.id.text_view_header;
      TextView textViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeader == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup; a root of another type
      // fails with ClassCastException at this point.
      return new ItemSendToContactBinding((LinearLayout) rootView, buttonRightMenu, cardView,
          checkBoxSelection, binding_partItemGroupLeft, textViewHeader);
    }
    // id still holds the value that failed, for example R.id.text_view_header if only that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
