/*
 * Carries an id with a new state and update time, leaving out subject, body and createdAt.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.database.enums.MessageState

import java.util.Date

data class MessageUpdate(
    var id: Long = 0,

    var state: MessageState,
    var updatedAt: Date
)
