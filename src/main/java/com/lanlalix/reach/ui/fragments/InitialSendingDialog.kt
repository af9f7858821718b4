/*
 * Shows the queue messages dialog when it isn't disabled and manual messages exist; otherwise
 * resumes the queue directly.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

internal class InitialSendingDialog(
    private val hasManualMessages: Boolean,
    private val fragment: QueueFragment
) {

    operator fun invoke() {
        if (ReachSettings.isSendingDialogDisabled().not() && hasManualMessages) {
            fragment.showQueueMessagesDialog()
        } else {
            fragment.resumeAndPrepareNextQueueMessage()
        }
        // The adapter is enabled on both branches.
        fragment.adapter.enable()
    }

}
