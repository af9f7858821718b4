/*
 * Records the SMTP automation toggle in ReachSettings on Dispatchers.IO; cancelling the receiving
 * scope before the coroutine starts skips the write.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.setSmtpAutomationState(isChecked: Boolean) = launch(Dispatchers.IO) {
    ReachSettings.setSmtpAutomationState(isChecked)
}
