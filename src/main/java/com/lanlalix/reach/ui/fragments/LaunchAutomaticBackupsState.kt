/*
 * Starts a coroutine in the receiver scope that saves the automatic backups toggle, and returns
 * its Job without waiting.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchAutomaticBackupsState(isChecked: Boolean) = launch {
    applyAutomaticBackupsState(isChecked)
}
