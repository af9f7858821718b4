/*
 * Applies one target state to each given message and writes every change through the message DAO.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.helpers.MessageHelper

/**
 * Changes the state on a list of messages.
 */
internal suspend fun updateMessageStates(selectedMessages: List<Message>, state: MessageState) {
    // Each message gets its own update call, and an empty list writes nothing.
    for (message in selectedMessages) {
        val update = MessageHelper.createUpdateObject(message, state)
        ReachDatabase.getInstance()
            .messageDao()
            .update(update)
    }
}
