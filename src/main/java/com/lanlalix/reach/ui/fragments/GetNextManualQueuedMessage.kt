/*
 * Stores an in-progress message queued for manual sending into a caller-supplied reference, which
 * stays unchanged when none is in progress.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.QueueMessage

import kotlin.jvm.internal.Ref

// Picks the first in-progress message, or the one matching forceMessageId if given
private suspend fun QueueFragment.getNextManualQueuedMessage(
    nextQueueMessage: Ref.ObjectRef<QueueMessage?>,
    forceMessageId: Long?
) {
    val queueMessages = getQueueMessagesForManualSending()

    if (queueMessages.isEmpty()) {
        return
    }

    for (queueMessage in queueMessages) {
        if (queueMessage.state != MessageState.IN_PROGRESS) continue
        // The fallback is set only while the reference is still null, so a value the caller set
        // beforehand survives unless the forced id matches.
        if (null == nextQueueMessage.element) {
            nextQueueMessage.element = queueMessage
        }
        // Without a forced id, the first in-progress entry is final.
        if (null == forceMessageId) break
        if (forceMessageId != queueMessage.id) continue
        nextQueueMessage.element = queueMessage

        break
    }
}
