/*
 * Moves the database from schema version 19 to 20 by adding a non-null phone_line integer column
 * to both contacts and queue_messages, so every existing row in each table reads 0.
 */
package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class ReachDatabase_AutoMigration_19_20_Impl extends Migration {
  public ReachDatabase_AutoMigration_19_20_Impl() {
    super(19, 20);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `contacts` ADD COLUMN `phone_line` INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE `queue_messages` ADD COLUMN `phone_line` INTEGER NOT NULL DEFAULT 0");
  }
}
