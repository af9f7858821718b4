package com.lanlalix.reach.core.database.models

import java.util.Date

/**
 * Belongs to one QueueMessage through queueMessageId; the URI is stored as text.
 */
data class QueueMessageAttachment(
    var id: Long = 0,

    val queueMessageId: Long,

    var uri: String,

    var createdAt: Date,

    var updatedAt: Date
)
