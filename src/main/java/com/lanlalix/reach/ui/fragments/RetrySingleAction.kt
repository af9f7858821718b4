/*
 * Acts on a single queue message chosen by its id, not on the whole queue.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase

internal class RetrySingleAction(
    private val queueMessageId: Long,
    private val fragment: QueueFragment,
) {
    /**
     * Reset the failed message and resume message process
     */
    suspend operator fun invoke() {
        ReachDatabase.getInstance().queueMessageDao().resetFailedMessage(queueMessageId)
        // Runs only after the reset finishes, so resumed processing sees the message as no longer
        // failed.
        fragment.doResumeWithMainContext()
    }
}
