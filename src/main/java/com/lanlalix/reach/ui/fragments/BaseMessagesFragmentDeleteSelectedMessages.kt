/*
 * Launches a coroutine in the receiver scope to delete the given messages and returns its Job.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Deletes the selected messages from the database.
 */
internal fun CoroutineScope.deleteSelectedMessages(
    selectedMessages: List<Message>
) = launch {
    // The whole list is passed to the DAO in one call.
    ReachDatabase
        .getInstance()
        .messageDao()
        .delete(selectedMessages)
}
