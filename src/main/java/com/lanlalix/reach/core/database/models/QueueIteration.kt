/*
 * Room entity for the queue_iterations table, one row per iteration tied to a message id; an id of
 * 0 is replaced by a generated key on insert.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "queue_iterations")
data class QueueIteration(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    @ColumnInfo(name = "message_id") var messageId: Long,

    @ColumnInfo(name = "created_at") var createdAt: Date,

    @ColumnInfo(name = "updated_at") var updatedAt: Date
)
