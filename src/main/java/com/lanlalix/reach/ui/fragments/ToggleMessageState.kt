/*
 * Flips one message between SENT and DRAFT and writes the change through the message DAO.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.MessageContainer
import com.lanlalix.reach.helpers.MessageHelper

/**
 * Toggles a message state between sent and draft back and forth.
 */
internal suspend fun toggleMessageState(item: MessageContainer) {
    // Any state other than SENT becomes SENT, so a message that is not a draft is also marked as
    // sent.
    val newState = if (item.getMessage().state == MessageState.SENT) MessageState.DRAFT else MessageState.SENT
    val update = MessageHelper.createUpdateObject(item.getMessage(), newState)
    ReachDatabase.getInstance().messageDao().update(update)
}
