package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase

/**
 * Cancels a message set as "paused".
 */
internal suspend fun cancelPausedMessage(messageId: Long) {
    // Works through the queue DAO rather than the message DAO.
    ReachDatabase.getInstance()
        .queueMessageDao()
        .cancelInProgressMessages(messageId)
}
