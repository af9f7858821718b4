/*
 * Moves the database from schema version 26 to 27 by rebuilding messages and then queue_messages,
 * since SQLite cannot reshape a table in place. Each rebuild creates a _new_ table with the target
 * definition, copies the listed columns, drops the old table and renames the new one, so code
 * keeps using the old names. The foreign key check and the spec's hook run last.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanlalix.reach.core.database.migrations.AnnotationsFrom26To27;

final class ReachDatabase_AutoMigration_26_27_Impl extends Migration {
  /**
   * Spec supplying the onPostMigrate hook that migrate calls after every schema change.
   */
  private final AutoMigrationSpec callback = new AnnotationsFrom26To27();

  public ReachDatabase_AutoMigration_26_27_Impl() {
    super(26, 27);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subject` TEXT NOT NULL, `message` TEXT NOT NULL, `state` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
    // Only the six listed columns are copied, so any other column the old messages table held is
    // dropped; ids are kept, which keeps message_id references valid.
    db.execSQL("INSERT INTO `_new_messages` (`id`,`subject`,`message`,`state`,`created_at`,`updated_at`) SELECT `id`,`subject`,`message`,`state`,`created_at`,`updated_at` FROM `messages`");
    db.execSQL("DROP TABLE `messages`");
    db.execSQL("ALTER TABLE `_new_messages` RENAME TO `messages`");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_queue_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` INTEGER NOT NULL, `queue_iteration_id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `subject` TEXT NOT NULL, `message` TEXT NOT NULL, `destination` TEXT NOT NULL, `destination_type` INTEGER NOT NULL, `phone_line` INTEGER NOT NULL DEFAULT 0, `sending_parameter` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL, `error_message` TEXT NOT NULL DEFAULT '', `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `messages`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    db.execSQL("INSERT INTO `_new_queue_messages` (`id`,`message_id`,`queue_iteration_id`,`first_name`,`last_name`,`subject`,`message`,`destination`,`destination_type`,`phone_line`,`sending_parameter`,`state`,`error_message`,`created_at`,`updated_at`) SELECT `id`,`message_id`,`queue_iteration_id`,`first_name`,`last_name`,`subject`,`message`,`destination`,`destination_type`,`phone_line`,`sending_parameter`,`state`,`error_message`,`created_at`,`updated_at` FROM `queue_messages`");
    db.execSQL("DROP TABLE `queue_messages`");
    db.execSQL("ALTER TABLE `_new_queue_messages` RENAME TO `queue_messages`");
    // Dropping queue_messages removed its indexes, so the message_id index is recreated on the
    // renamed table.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_queue_messages_message_id` ON `queue_messages` (`message_id`)");
    // Throws if any queue_messages row has a message_id with no matching messages row, aborting
    // the migration instead of keeping dangling rows.
    DBUtil.foreignKeyCheck(db, "queue_messages");
    callback.onPostMigrate(db);
  }
}
