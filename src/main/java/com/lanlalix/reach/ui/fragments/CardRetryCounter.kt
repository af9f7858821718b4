package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message

import kotlin.jvm.internal.Ref

internal class CardRetryCounter(
    private val message: Ref.ObjectRef<Message?>,
    private val fragment: QueueFragment,
    private val totalErrors: Ref.IntRef
) {
    /**
     * Loads the message and counts its failed queue messages
     */
    suspend operator fun invoke() {
        val database = ReachDatabase.getInstance()
        // Both queries key on fragment.messageId, so the loaded message and its error count
        // always refer to the same message.
        message.element = database.messageDao().getById(fragment.messageId)
        totalErrors.element = database.queueMessageDao().countErrorMessages(fragment.messageId)
    }

}
