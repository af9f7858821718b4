/*
 * Launches a coroutine that marks the given message as in progress in the database and then
 * resumes its queued messages by the message id.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.helpers.MessageHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun CoroutineScope.checkMessageState(message: Message) = launch {
    val db = ReachDatabase.getInstance()
    val newMessage = MessageHelper.createUpdateObject(message, MessageState.IN_PROGRESS)

    // The message row is written before its queue entries are resumed.
    db.messageDao().update(newMessage)
    db.queueMessageDao().resumeMessages(message.id)
}
