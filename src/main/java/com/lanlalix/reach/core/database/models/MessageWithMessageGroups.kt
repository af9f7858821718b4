/*
 * Room loads a Message plus all MessageGroup rows whose message_id matches its id, giving an empty
 * list if none match.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.Embedded
import androidx.room.Relation

data class MessageWithMessageGroups(
    @Embedded val message: Message,
    @Relation(parentColumn = "id", entityColumn = "message_id")
    val messageGroups: List<MessageGroup>
)
