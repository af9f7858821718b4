/*
 * Gives a Room auto-migration the four columns to drop: attachments from messages and
 * queue_messages, and image_uri from message_groups and queue_message_groups.
 */
package com.lanlalix.reach.core.database.migrations

import androidx.room.DeleteColumn
import androidx.room.migration.AutoMigrationSpec

@DeleteColumn.Entries(
    DeleteColumn(tableName = "messages", columnName = "attachments"),
    DeleteColumn(tableName = "queue_messages", columnName = "attachments"),
    DeleteColumn(tableName = "queue_message_groups", columnName = "image_uri"),
    DeleteColumn(tableName = "message_groups", columnName = "image_uri")
)
class AnnotationsFrom26To27 : AutoMigrationSpec
