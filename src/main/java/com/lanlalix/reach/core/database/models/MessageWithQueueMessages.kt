/*
 * Room loads a Message plus all QueueMessage rows whose message_id matches its id, giving an empty
 * list if none match.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.Embedded
import androidx.room.Relation

data class MessageWithQueueMessages(
    @Embedded val message: Message,
    @Relation(parentColumn = "id", entityColumn = "message_id")
    val queueMessages: List<QueueMessage>
)
