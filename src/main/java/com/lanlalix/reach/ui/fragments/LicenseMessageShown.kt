/*
 * Marks the license message as shown on the IO dispatcher and returns the launched Job without
 * waiting for it.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.launchLicenseMessageShown() = launch(Dispatchers.IO) {
    ReachSettings.setLicenseMessageAsShown()
}
