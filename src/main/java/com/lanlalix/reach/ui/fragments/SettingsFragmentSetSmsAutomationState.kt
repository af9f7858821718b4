/*
 * Turns SMS automation on or off in ReachSettings from an IO coroutine, so the calling thread does
 * not wait on the write.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.setSmsAutomationState(enabled: Boolean) = launch(Dispatchers.IO) {
    ReachSettings.setSmsAutomationState(enabled)
}
