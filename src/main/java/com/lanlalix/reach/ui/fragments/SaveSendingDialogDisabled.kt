/*
 * Suspends until the sending-dialog flag is stored in ReachSettings.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

suspend fun saveSendingDialogDisabled(disabled: Boolean) {
    ReachSettings.setSendingDialogDisabled(disabled)
}
