/*
 * Moves the database from schema version 20 to 21 by adding a non-null error_message text column
 * to queue_messages; rows already present get an empty string.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReachDatabase_AutoMigration_20_21_Impl extends Migration {
  public ReachDatabase_AutoMigration_20_21_Impl() {
    super(20, 21);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `queue_messages` ADD COLUMN `error_message` TEXT NOT NULL DEFAULT ''");
  }
}
