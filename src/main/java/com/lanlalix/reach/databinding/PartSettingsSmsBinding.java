/*
 * Binds the SMS settings layout: a LinearLayout root with an AutoCompleteTextView for image
 * quality and four checkboxes about the MMS address, message bodies and sending text attachments
 * separately. inflate creates the tree and hands it to bind, which checks the five children in
 * field order and builds the binding only if none is missing. Afterwards each control is reached
 * through its public final field, and the tree through getRoot.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class PartSettingsSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextImageQuality;

  @NonNull
  public final CheckBox checkDisableMmsAddress;

  @NonNull
  public final CheckBox checkDisableMmsBodyForSms;

  @NonNull
  public final CheckBox checkDisableSmsBodyForMms;

  @NonNull
  public final CheckBox checkSendTextAttachmentsSeparately;

  /**
   * Private; bind calls it only after every lookup has returned a view, which is what makes the
   * NonNull annotations hold.
   */
  private PartSettingsSmsBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteTextImageQuality,
      @NonNull CheckBox checkDisableMmsAddress, @NonNull CheckBox checkDisableMmsBodyForSms,
      @NonNull CheckBox checkDisableSmsBodyForMms,
      @NonNull CheckBox checkSendTextAttachmentsSeparately) {
    this.rootView = rootView;
    this.autoCompleteTextImageQuality = autoCompleteTextImageQuality;
    this.checkDisableMmsAddress = checkDisableMmsAddress;
    this.checkDisableMmsBodyForSms = checkDisableMmsBodyForSms;
    this.checkDisableSmsBodyForMms = checkDisableSmsBodyForMms;
    this.checkSendTextAttachmentsSeparately = checkSendTextAttachmentsSeparately;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSettingsSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSettingsSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, parent only supplies layout params at this point; attaching follows separately.
    View root = inflater.inflate(R.layout.part_settings_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSettingsSmsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be named in the exception.
    int id;
    // Success returns from inside the block, so leaving it by break always means a view was
    // missing.
    missingId: {
      id = R.id.auto_complete_text_image_quality;
      AutoCompleteTextView autoCompleteTextImageQuality = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextImageQuality == null) {
        break missingId;
      }

      id = R.id.check_disable_mms_address;
      CheckBox checkDisableMmsAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkDisableMmsAddress == null) {
        break missingId;
      }

      id = R.id.check_disable_mms_body_for_sms;
      CheckBox checkDisableMmsBodyForSms = ViewBindings.findChildViewById(rootView, id);
      if (checkDisableMmsBodyForSms == null) {
        break missingId;
      }

      // This checkbox and the previous one have mirrored IDs, sms body for mms versus mms body for
      // sms. A swap in the layout would bind each to the other's field without any error.
      id = R.id.check_disable_sms_body_for_mms;
      CheckBox checkDisableSmsBodyForMms = ViewBindings.findChildViewById(rootView, id);
      if (checkDisableSmsBodyForMms == null) {
        break missingId;
      }

      id = R.id.check_send_text_attachments_separately;
      CheckBox checkSendTextAttachmentsSeparately = ViewBindings.findChildViewById(rootView, id);
      if (checkSendTextAttachmentsSeparately == null) {
        break missingId;
      }

      return new PartSettingsSmsBinding((LinearLayout) rootView, autoCompleteTextImageQuality,
          checkDisableMmsAddress, checkDisableMmsBodyForSms, checkDisableSmsBodyForMms,
          checkSendTextAttachmentsSeparately);
    }
    // Example: if every view but check_send_text_attachments_separately exists, the fifth check
    // breaks and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
