/*
 * Stores one attachment reference, a uri string, per row, tied to a message through message_id.
 * The foreign key cascades, so deleting a Message deletes its attachment rows, and message_id is
 * indexed for lookups by message.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import androidx.room.Index
import java.util.Date

@Entity(
    tableName = MessageAttachment.TABLE_NAME,
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("message_id"),
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index(value = ["message_id"])]
)
data class MessageAttachment(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    @ColumnInfo(name = "message_id") val messageId: Long,
    var uri: String,
    @ColumnInfo(name = "created_at") var createdAt: Date,
    @ColumnInfo(name = "updated_at") var updatedAt: Date
) {
    companion object {
        const val TABLE_NAME = "message_attachments"
        const val COLUMN_MESSAGE_ID = "message_id"
        const val COLUMN_URI = "uri"
    }
}
