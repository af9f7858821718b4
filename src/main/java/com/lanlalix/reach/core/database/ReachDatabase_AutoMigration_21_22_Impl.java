/*
 * Moves the database from schema version 21 to 22 by adding a non-null sending_parameter integer
 * column to queue_messages, which reads 0 for every existing row.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReachDatabase_AutoMigration_21_22_Impl extends Migration {
  public ReachDatabase_AutoMigration_21_22_Impl() {
    super(21, 22);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `queue_messages` ADD COLUMN `sending_parameter` INTEGER NOT NULL DEFAULT 0");
  }
}
