/*
 * Moves the database from schema version 24 to 25 by creating queue_message_attachments, whose
 * rows each point at a queue_messages row and go away when that row is deleted.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReachDatabase_AutoMigration_24_25_Impl extends Migration {
  public ReachDatabase_AutoMigration_24_25_Impl() {
    super(24, 25);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    // IF NOT EXISTS leaves an already present table untouched rather than failing the migration.
    db.execSQL("CREATE TABLE IF NOT EXISTS `queue_message_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `queue_message_id` INTEGER NOT NULL, `uri` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`queue_message_id`) REFERENCES `queue_messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // Indexing queue_message_id keeps lookups and cascading deletes from the parent table from
    // scanning every attachment.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_queue_message_attachments_queue_message_id` ON `queue_message_attachments` (`queue_message_id`)");
  }
}
