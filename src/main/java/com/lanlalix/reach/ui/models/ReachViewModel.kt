/*
 * Holds one optional settings-screen binding for as long as this ViewModel lives.
 */
package com.lanlalix.reach.ui.models

import androidx.lifecycle.ViewModel

import com.lanlalix.reach.databinding.FragmentSettingsBinding

class ReachViewModel : ViewModel() {
    /**
     * Starts null, so callers must check it before use.
     */
    var preloadedFragmentSettingsBinding: FragmentSettingsBinding? = null
}
