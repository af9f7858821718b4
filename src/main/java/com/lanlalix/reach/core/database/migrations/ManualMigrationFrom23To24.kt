/*
 * Room migration from version 23 to 24 that copies each message's attachment_uri into a new
 * message_attachments row keyed by the message id.
 */
package com.lanlalix.reach.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ManualMigrationFrom23To24 {
    companion object {
        val Migration = object : Migration(23, 24) {
            // message_attachments must already exist, since this step only inserts. DATE() gives
            // today's date with no time part. Rows with a NULL attachment_uri are skipped too,
            // because NULL <> '' is not true.
            override fun migrate(database: SupportSQLiteDatabase) {
                // Insert rows for all previous message with attachment uri
                database.execSQL(
                    "INSERT INTO message_attachments " +
                            "(message_id, uri, created_at, updated_at) " +
                            "SELECT id, attachment_uri, DATE(), DATE() " +
                            "FROM messages " +
                            "WHERE attachment_uri <> ''"
                )
            }
        }
    }
}
