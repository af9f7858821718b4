/*
 * Moves a database at schema version 18 to version 19 by adding nullable first_name and last_name
 * text columns to queue_messages, so every existing row reads NULL in both.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReachDatabase_AutoMigration_18_19_Impl extends Migration {
  public ReachDatabase_AutoMigration_18_19_Impl() {
    super(18, 19);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `queue_messages` ADD COLUMN `first_name` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `queue_messages` ADD COLUMN `last_name` TEXT DEFAULT NULL");
  }
}
