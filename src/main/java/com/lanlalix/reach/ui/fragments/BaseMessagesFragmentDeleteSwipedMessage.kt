/*
 * Launches a coroutine in the receiver scope to delete the message held by a swiped container, and
 * returns its Job.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.MessageContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Deletes the message swiped to the left.
 */
internal fun CoroutineScope.deleteSwipedMessage(
    item: MessageContainer
) = launch {
    // The DAO gets the unwrapped Message, not its container.
    ReachDatabase
        .getInstance()
        .messageDao()
        .delete(item.getMessage())
}
