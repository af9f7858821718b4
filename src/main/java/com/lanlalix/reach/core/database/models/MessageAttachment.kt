package com.lanlalix.reach.core.database.models

import java.util.Date

/**
 * messageId is a val, so it cannot be reassigned, while uri can be.
 */
data class MessageAttachment(
    var id: Long = 0,

    val messageId: Long,
    var uri: String,
    var createdAt: Date,
    var updatedAt: Date
)
