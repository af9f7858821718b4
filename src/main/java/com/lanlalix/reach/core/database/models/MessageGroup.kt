package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import androidx.room.Index
import java.util.Date

/**
 * Links one message to one group; neither id can be reassigned.
 */
@Entity(
    tableName = "message_groups",
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("message_id"),
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = Group::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("group_id"),
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index(value = ["message_id"]), Index(value = ["group_id"])]
)
data class MessageGroup(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    @ColumnInfo(name = "message_id") val messageId: Long,
    @ColumnInfo(name = "group_id") val groupId: Long,
    @ColumnInfo(name = "created_at") var createdAt: Date,
    @ColumnInfo(name = "updated_at") var updatedAt: Date
)
