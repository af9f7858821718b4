package com.lanlalix.reach.core.database.models

import java.util.Date

/**
 * One pass over a message; queue messages point back through queueIterationId.
 */
data class QueueIteration(
    var id: Long = 0,

    var messageId: Long,

    var createdAt: Date,

    var updatedAt: Date
)
