/*
 * A no-argument callback that fills the phone line field with the default line from ReachSettings
 * and then attaches that field's control actions on the settings fragment.
 */
package com.lanlalix.reach.ui.fragments

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.helpers.PhoneLineHelper

class PopulatePhoneLinesAction(private val phoneLineTextView: MaterialAutoCompleteTextView, private val fragment: SettingsFragment): () -> Unit {
    override fun invoke() {
        // apply makes initPhoneLineControlActions resolve on the fragment, and the text is set
        // before the actions are attached.
        fragment.apply {
            PhoneLineHelper.setPhoneLineText(phoneLineTextView, ReachSettings.getDefaultLine())
            initPhoneLineControlActions(phoneLineTextView, true)
        }
    }
}
