package com.lanlalix.reach.ui.fragments

import android.text.Editable
import android.text.TextWatcher
import android.widget.AutoCompleteTextView
import com.lanlalix.reach.helpers.PhoneLineHelper

/**
 * Updates the default phone line when the selected phone line changes.
 *
 * @param phoneLinesControl Control that displays phone lines.
 * @param fragment Base fragment.
 * @param canUpdateDefaults Returns a value indicating whether has to update default values if data changed.
 */
internal class PhoneLineTextWatcher(
    private val phoneLinesControl: AutoCompleteTextView,
    private val fragment: BaseFragment<*>,
    private val canUpdateDefaults: Boolean,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The index is read from the control, not from the changed text.
        val selectedIndex = PhoneLineHelper.getSelectedPhoneLineIndex(phoneLinesControl)

        // Both branches store the index when canUpdateDefaults is set, so an index of 0 or below
        // is also saved as the default.
        if (selectedIndex > 0) {
            if (canUpdateDefaults) {
                PhoneLineHelper.setDefaultLine(selectedIndex)
            }
        } else if (canUpdateDefaults) {
            PhoneLineHelper.setDefaultLine(selectedIndex)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
