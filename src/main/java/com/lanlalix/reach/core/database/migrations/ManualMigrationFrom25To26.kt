/*
 * Room migration from version 25 to 26 that copies each queue message's attachment_uri into a new
 * queue_message_attachments row keyed by its id.
 */
package com.lanlalix.reach.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ManualMigrationFrom25To26 {
    companion object {
        val Migration = object : Migration(25, 26) {
            // queue_message_attachments must already exist, since this only inserts. DATE() fills
            // both timestamps with today's date and no time part. NULL attachment_uri rows are
            // skipped, as NULL <> '' is not true.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Insert rows for all previous queue messages with attachment uri
                database.execSQL(
                    "INSERT INTO queue_message_attachments " +
                            "(queue_message_id, uri, created_at, updated_at) " +
                            "SELECT id, attachment_uri, DATE(), DATE() " +
                            "FROM queue_messages " +
                            "WHERE attachment_uri <> ''"
                )
            }
        }
    }
}
