/*
 * Launches one coroutine in the receiver scope that duplicates each selected message by its id.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Duplicates the selected messages in the database.
 */
internal fun CoroutineScope.duplicateSelectedMessages(
    selectedMessages: List<Message>
) = launch {
    // Calls run one after another in list order, and an empty list does nothing.
    for (message in selectedMessages) {
        ReachDatabase
            .getInstance()
            .messageDao()
            .duplicateMessage(message.id)
    }
}
