package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Moves the database from schema version 29 to 30 by adding sorting_type to groups, defaulting to
 * 10, and order to contacts, defaulting to 0.
 */
final class ReachDatabase_AutoMigration_29_30_Impl extends Migration {
  public ReachDatabase_AutoMigration_29_30_Impl() {
    super(29, 30);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `groups` ADD COLUMN `sorting_type` INTEGER NOT NULL DEFAULT 10");
    // The backticks let the column be named order, which is otherwise an SQL keyword.
    db.execSQL("ALTER TABLE `contacts` ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0");
  }
}
