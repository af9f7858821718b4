/*
 * Wraps the views of the item_queue layout in one object of typed, non-null references, so callers
 * need no lookups of their own. A binding comes from inflate, which inflates the layout and then
 * calls bind, or straight from bind on an existing view tree. bind checks each required id under
 * the root in a fixed order. It then either builds the binding or throws a NullPointerException
 * naming the first id it could not find. All fields are final and are set once in the private
 * constructor, so a binding keeps the references it was built with.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lanlalix.reach.R;

/**
 * Implements ViewBinding, whose getRoot contract lets generic code reach the top-level view; here
 * that view is a LinearLayout.
 */
public final class ItemQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEnableTextAutomation;

  @NonNull
  public final Button btnOpenReachExtension;

  @NonNull
  public final ImageButton btnPause;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnRetryAllMessages;

  @NonNull
  public final Button btnSendMessages;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final FrameLayout frameLayoutPause;

  @NonNull
  public final FrameLayout frameLayoutProgressSending;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final LinearLayout linearLayoutButtons;

  @NonNull
  public final LinearLayout linearLayoutFailedInformation;

  @NonNull
  public final LinearLayout linearLayoutTextAutomation;

  /**
   * The generic result of findChildViewById is checked against this declared class when it is
   * assigned in bind, so the view at progress_btn_pause must be a CircularProgressIndicator or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final CircularProgressIndicator progressBtnPause;

  @NonNull
  public final TextView textViewDestination;

  @NonNull
  public final TextView textViewErrorMessage;

  @NonNull
  public final TextView textViewFailedInformation;

  @NonNull
  public final TextView textViewName;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ItemQueueBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEnableTextAutomation, @NonNull Button btnOpenReachExtension,
      @NonNull ImageButton btnPause, @NonNull Button btnRetry, @NonNull Button btnRetryAllMessages,
      @NonNull Button btnSendMessages, @NonNull LinearLayout cardView,
      @NonNull CardView cardViewImage, @NonNull FrameLayout frameLayoutPause,
      @NonNull FrameLayout frameLayoutProgressSending, @NonNull ImageView imageView,
      @NonNull ImageView imageViewStatus, @NonNull LinearLayout layoutText,
      @NonNull LinearLayout linearLayoutButtons,
      @NonNull LinearLayout linearLayoutFailedInformation,
      @NonNull LinearLayout linearLayoutTextAutomation,
      @NonNull CircularProgressIndicator progressBtnPause, @NonNull TextView textViewDestination,
      @NonNull TextView textViewErrorMessage, @NonNull TextView textViewFailedInformation,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.btnEnableTextAutomation = btnEnableTextAutomation;
    this.btnOpenReachExtension = btnOpenReachExtension;
    this.btnPause = btnPause;
    this.btnRetry = btnRetry;
    this.btnRetryAllMessages = btnRetryAllMessages;
    this.btnSendMessages = btnSendMessages;
    this.cardView = cardView;
    this.cardViewImage = cardViewImage;
    this.frameLayoutPause = frameLayoutPause;
    this.frameLayoutProgressSending = frameLayoutProgressSending;
    this.imageView = imageView;
    this.imageViewStatus = imageViewStatus;
    this.layoutText = layoutText;
    this.linearLayoutButtons = linearLayoutButtons;
    this.linearLayoutFailedInformation = linearLayoutFailedInformation;
    this.linearLayoutTextAutomation = linearLayoutTextAutomation;
    this.progressBtnPause = progressBtnPause;
    this.textViewDestination = textViewDestination;
    this.textViewErrorMessage = textViewErrorMessage;
    this.textViewFailedInformation = textViewFailedInformation;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that was passed to bind; no new view is made.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_* attributes have no
   * container to build LayoutParams from; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to
    // parent, while attaching is left to the next step.
    View root = inflater.inflate(R.layout.item_queue, parent, false);
    // attachToParent true needs a non-null parent, or addView is called on null; the view is added
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView has the ids and view classes of item_queue. Each step stores the id in
   * the local variable before searching, so when a search returns null, id already names that
   * view.
   */
  @NonNull
  public static ItemQueueBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    // For example, if btn_retry is absent, the first three buttons are found, btnRetry comes back
    // null, and the break leaves id set to R.id.btn_retry. That id is what the error message
    // reports, and nothing after it is looked up.
    missingId: {
      id = R.id.btn_enable_text_automation;
      Button btnEnableTextAutomation = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableTextAutomation == null) {
        break missingId;
      }

      id = R.id.btn_open_reach_extension;
      Button btnOpenReachExtension = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenReachExtension == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      ImageButton btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_retry_all_messages;
      Button btnRetryAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnRetryAllMessages == null) {
        break missingId;
      }

      id = R.id.btn_send_messages;
      Button btnSendMessages = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessages == null) {
        break missingId;
      }

      // No lookup here; the field is the root itself. The cast comes after the six button lookups,
      // so a root of the wrong type is detected only once those have all succeeded.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.card_view_image;
      CardView cardViewImage = ViewBindings.findChildViewById(rootView, id);
      if (cardViewImage == null) {
        break missingId;
      }

      id = R.id.frame_layout_pause;
      FrameLayout frameLayoutPause = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutPause == null) {
        break missingId;
      }

      id = R.id.frame_layout_progress_sending;
      FrameLayout frameLayoutProgressSending = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutProgressSending == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_status;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.layout_text;
      LinearLayout layoutText = ViewBindings.findChildViewById(rootView, id);
      if (layoutText == null) {
        break missingId;
      }

      id = R.id.linear_layout_buttons;
      LinearLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.linear_layout_failed_information;
      LinearLayout linearLayoutFailedInformation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFailedInformation == null) {
        break missingId;
      }

      id = R.id.linear_layout_text_automation;
      LinearLayout linearLayoutTextAutomation = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTextAutomation == null) {
        break missingId;
      }

      id = R.id.progress_btn_pause;
      CircularProgressIndicator progressBtnPause = ViewBindings.findChildViewById(rootView, id);
      if (progressBtnPause == null) {
        break missingId;
      }

      id = R.id.text_view_destination;
      TextView textViewDestination = ViewBindings.findChildViewById(rootView, id);
      if (textViewDestination == null) {
        break missingId;
      }

      id = R.id.text_view_error_message;
      TextView textViewErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorMessage == null) {
        break missingId;
      }

      id = R.id.text_view_failed_information;
      TextView textViewFailedInformation = ViewBindings.findChildViewById(rootView, id);
      if (textViewFailedInformation == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Reached only when all 20 lookups returned non-null views; the second cast of rootView
      // makes the root field and cardView the same object.
      return new ItemQueueBinding((LinearLayout) rootView, btnEnableTextAutomation,
          btnOpenReachExtension, btnPause, btnRetry, btnRetryAllMessages, btnSendMessages, cardView,
          cardViewImage, frameLayoutPause, frameLayoutProgressSending, imageView, imageViewStatus,
          layoutText, linearLayoutButtons, linearLayoutFailedInformation,
          linearLayoutTextAutomation, progressBtnPause, textViewDestination, textViewErrorMessage,
          textViewFailedInformation, textViewName);
    }
    // Reached only through a break, so id holds the last id tried; getResourceName turns it into
    // the package:type/entry form, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null returned, so no caller ever receives a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
