package com.lanlalix.reach.core.database.models

import java.util.Date

/**
 * Links one message to one group; neither id can be reassigned.
 */
data class MessageGroup(
    var id: Long = 0,

    val messageId: Long,
    val groupId: Long,
    var createdAt: Date,
    var updatedAt: Date
)
