/*
 * Binds the dialog_spam_sms_warning layout, exposing its don't-show-again check box and its
 * recommendations link text view beside the root LinearLayout. bind looks both views up in a fixed
 * order and throws on the first that is absent, so the constructor only ever receives views that
 * were found.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class DialogSpamSmsWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxDontShowAgain;

  @NonNull
  public final TextView textViewRecommendationsLink;

  private DialogSpamSmsWarningBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxDontShowAgain, @NonNull TextView textViewRecommendationsLink) {
    this.rootView = rootView;
    this.checkboxDontShowAgain = checkboxDontShowAgain;
    this.textViewRecommendationsLink = textViewRecommendationsLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpamSmsWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpamSmsWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root rather than parent.
    // Attaching is done afterwards, only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_spam_sms_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpamSmsWarningBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox_dont_show_again;
      CheckBox checkboxDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDontShowAgain == null) {
        break missingId;
      }

      // Reassigning id before each lookup lets the failure path report the right view: if the
      // check box exists but the link does not, id holds the link's id when the block is left.
      id = R.id.text_view_recommendations_link;
      TextView textViewRecommendationsLink = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecommendationsLink == null) {
        break missingId;
      }

      return new DialogSpamSmsWarningBinding((LinearLayout) rootView, checkboxDontShowAgain,
          textViewRecommendationsLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
