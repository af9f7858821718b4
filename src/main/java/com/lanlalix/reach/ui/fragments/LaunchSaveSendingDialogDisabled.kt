/*
 * Stores the flag that disables the sending dialog on the IO dispatcher, without blocking the
 * caller.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.launchSaveSendingDialogDisabled(disabled: Boolean) = this.launch(Dispatchers.IO) {
    saveSendingDialogDisabled(disabled)
}
