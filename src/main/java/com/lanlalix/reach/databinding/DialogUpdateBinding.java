/*
 * Binds the dialog_update layout: three LinearLayout sections and three description text views
 * under a root LinearLayout. inflate creates the tree, then bind resolves the six views in
 * declaration order. It either builds the binding with all of them or throws a
 * NullPointerException naming the first id it could not find. No state is shared between
 * instances; each binding just holds final references into one inflated tree.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutBugFixes;

  @NonNull
  public final LinearLayout linearLayoutNewFeatures;

  @NonNull
  public final LinearLayout linearLayoutSubscription;

  @NonNull
  public final TextView textViewBugFixesDescription;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewNewFeaturesDescription;

  private DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutBugFixes, @NonNull LinearLayout linearLayoutNewFeatures,
      @NonNull LinearLayout linearLayoutSubscription, @NonNull TextView textViewBugFixesDescription,
      @NonNull TextView textViewDescription, @NonNull TextView textViewNewFeaturesDescription) {
    this.rootView = rootView;
    this.linearLayoutBugFixes = linearLayoutBugFixes;
    this.linearLayoutNewFeatures = linearLayoutNewFeatures;
    this.linearLayoutSubscription = linearLayoutSubscription;
    this.textViewBugFixesDescription = textViewBugFixesDescription;
    this.textViewDescription = textViewDescription;
    this.textViewNewFeaturesDescription = textViewNewFeaturesDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root, not parent, so bind
    // receives the right view whether or not the caller asked to attach.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so after a break it names the failing view. For
    // example, if only text_view_description is absent, the first four lookups succeed and the
    // message names that id.
    missingId: {
      id = R.id.linear_layout_bug_fixes;
      LinearLayout linearLayoutBugFixes = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBugFixes == null) {
        break missingId;
      }

      id = R.id.linear_layout_new_features;
      LinearLayout linearLayoutNewFeatures = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNewFeatures == null) {
        break missingId;
      }

      // This is the same linearLayoutSubscription id that DialogSubscriptionBinding looks up. The
      // search here is confined to views under this binding's own root.
      id = R.id.linearLayoutSubscription;
      LinearLayout linearLayoutSubscription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSubscription == null) {
        break missingId;
      }

      id = R.id.text_view_bug_fixes_description;
      TextView textViewBugFixesDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewBugFixesDescription == null) {
        break missingId;
      }

      id = R.id.text_view_description;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.text_view_new_features_description;
      TextView textViewNewFeaturesDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewNewFeaturesDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all six children were found.
      return new DialogUpdateBinding((LinearLayout) rootView, linearLayoutBugFixes,
          linearLayoutNewFeatures, linearLayoutSubscription, textViewBugFixesDescription,
          textViewDescription, textViewNewFeaturesDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
