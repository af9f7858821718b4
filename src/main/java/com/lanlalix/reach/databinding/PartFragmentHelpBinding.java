/*
 * Holds typed references to the views of the part_fragment_help layout. Both inflate overloads
 * create the layout and pass its top view to bind. bind looks up each required child by id and
 * builds the instance, or throws when a child is absent. The top view also serves as layoutHelp,
 * so getRoot and layoutHelp return the same RelativeLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartFragmentHelpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewLine;

  /**
   * Same object as rootView, because bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final RelativeLayout layoutHelp;

  @NonNull
  public final TextView textViewHelpIcon;

  @NonNull
  public final TextView textViewHelpText;

  private PartFragmentHelpBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewLine, @NonNull RelativeLayout layoutHelp,
      @NonNull TextView textViewHelpIcon, @NonNull TextView textViewHelpText) {
    this.rootView = rootView;
    this.imageViewLine = imageViewLine;
    this.layoutHelp = layoutHelp;
    this.textViewHelpIcon = textViewHelpIcon;
    this.textViewHelpText = textViewHelpText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartFragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartFragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the result is the layout's own top view rather than parent, which
    // is the view bind needs; parent still supplies layout params. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.part_fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartFragmentHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if imageViewLine is found but textViewHelpIcon is absent, id is
    // R.id.textViewHelpIcon when the block exits.
    missingId: {
      id = R.id.imageViewLine;
      ImageView imageViewLine = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a RelativeLayout. id
      // is left unchanged here because no lookup can fail.
      RelativeLayout layoutHelp = (RelativeLayout) rootView;

      id = R.id.textViewHelpIcon;
      TextView textViewHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (textViewHelpIcon == null) {
        break missingId;
      }

      id = R.id.textViewHelpText;
      TextView textViewHelpText = ViewBindings.findChildViewById(rootView, id);
      if (textViewHelpText == null) {
        break missingId;
      }

      return new PartFragmentHelpBinding((RelativeLayout) rootView, imageViewLine, layoutHelp,
          textViewHelpIcon, textViewHelpText);
    }
    // Gives a package:type/entry name, for example "com.lanlalix.reach:id/textViewHelpIcon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
