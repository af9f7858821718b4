/*
 * Room entity linking one attachment URI, stored as text, to a queued message; deleting the queue
 * message, or the Message above it, removes these rows by cascade.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import androidx.room.Index
import java.util.Date

/**
 * queue_message_id is indexed so the cascade and per-message lookups use the index.
 */
@Entity(
    tableName = "queue_message_attachments",
    foreignKeys = [
        ForeignKey(
            entity = QueueMessage::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("queue_message_id"),
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index(value = ["queue_message_id"])]
)
data class QueueMessageAttachment(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    @ColumnInfo(name = "queue_message_id") val queueMessageId: Long,

    var uri: String,

    @ColumnInfo(name = "created_at") var createdAt: Date,

    @ColumnInfo(name = "updated_at") var updatedAt: Date
)
