/*
 * Binds the seven AutoCompleteTextView inputs of the fragment_csv_mapping layout, whose root is a
 * NestedScrollView, to typed public fields. Both inflate methods inflate that layout and finish in
 * bind, and bind also accepts a root inflated elsewhere. bind checks the inputs one by one in a
 * fixed order and constructs the binding only when all seven are found. At the first missing one
 * it stops and throws an exception carrying that view's resource name.
 */
package com.lanlalix.reach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlalix.reach.R;

public final class FragmentCsvMappingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextFirstName;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextLastName;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextMainEmail;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextMainPhone;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSecondaryEmail;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSecondaryPhone;

  @NonNull
  public final AutoCompleteTextView autoCompleteTextSendVia;

  /**
   * Private, so the only way to get an instance is through bind, which has already found each of
   * the seven views.
   */
  private FragmentCsvMappingBinding(@NonNull NestedScrollView rootView,
      @NonNull AutoCompleteTextView autoCompleteTextFirstName,
      @NonNull AutoCompleteTextView autoCompleteTextLastName,
      @NonNull AutoCompleteTextView autoCompleteTextMainEmail,
      @NonNull AutoCompleteTextView autoCompleteTextMainPhone,
      @NonNull AutoCompleteTextView autoCompleteTextSecondaryEmail,
      @NonNull AutoCompleteTextView autoCompleteTextSecondaryPhone,
      @NonNull AutoCompleteTextView autoCompleteTextSendVia) {
    this.rootView = rootView;
    this.autoCompleteTextFirstName = autoCompleteTextFirstName;
    this.autoCompleteTextLastName = autoCompleteTextLastName;
    this.autoCompleteTextMainEmail = autoCompleteTextMainEmail;
    this.autoCompleteTextMainPhone = autoCompleteTextMainPhone;
    this.autoCompleteTextSecondaryEmail = autoCompleteTextSecondaryEmail;
    this.autoCompleteTextSecondaryPhone = autoCompleteTextSecondaryPhone;
    this.autoCompleteTextSendVia = autoCompleteTextSendVia;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCsvMappingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root receives no
    // layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCsvMappingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout params that fit it, while the false argument keeps
    // the inflater from attaching. The addView below does the attaching instead, so it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_csv_mapping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCsvMappingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its target in id, so a break out of this labelled block leaves id
    // naming the view that failed and skips every later search.
    missingId: {
      id = R.id.auto_complete_text_first_name;
      AutoCompleteTextView autoCompleteTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextFirstName == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_last_name;
      AutoCompleteTextView autoCompleteTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextLastName == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_main_email;
      AutoCompleteTextView autoCompleteTextMainEmail = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextMainEmail == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_main_phone;
      AutoCompleteTextView autoCompleteTextMainPhone = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextMainPhone == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_secondary_email;
      AutoCompleteTextView autoCompleteTextSecondaryEmail = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSecondaryEmail == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_secondary_phone;
      AutoCompleteTextView autoCompleteTextSecondaryPhone = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSecondaryPhone == null) {
        break missingId;
      }

      id = R.id.auto_complete_text_send_via;
      AutoCompleteTextView autoCompleteTextSendVia = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteTextSendVia == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a NestedScrollView; a root of another type throws
      // ClassCastException.
      return new FragmentCsvMappingBinding((NestedScrollView) rootView, autoCompleteTextFirstName,
          autoCompleteTextLastName, autoCompleteTextMainEmail, autoCompleteTextMainPhone,
          autoCompleteTextSecondaryEmail, autoCompleteTextSecondaryPhone, autoCompleteTextSendVia);
    }
    // For example, if auto_complete_text_main_phone is absent, the first three lookups succeed and
    // the fourth breaks with id equal to R.id.auto_complete_text_main_phone. The last three are
    // never tried, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
