package com.lanlalix.reach.ui.fragments

import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.helpers.PhoneLineHelper

/**
 * Represents action when phone lines control action set up.
 *
 * @param fragment Base fragment.
 * @param phoneLinesControl Phone lines control. Represents a standard AutoCompleteTextView.
 */
internal class PhoneLinesControlReadyAction(
    private val fragment: BaseFragment<*>,
    private val phoneLinesControl: MaterialAutoCompleteTextView,
) {
    /**
     * Runs action.
     */
    fun run() {
        // lifecycleScope cancels this work when the fragment's lifecycle is destroyed, and
        // requireContext() throws if the fragment is detached.
        PhoneLineHelper.updateSelectionAccordingNewState(
            fragment.requireContext(),
            fragment.lifecycleScope,
            true,
            phoneLinesControl,
            false,
        )
    }
}
