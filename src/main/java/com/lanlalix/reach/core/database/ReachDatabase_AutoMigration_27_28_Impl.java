package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Moves the database from schema version 27 to 28 by adding a non-null is_selected column to
 * contacts, so every existing contact starts with the default true.
 */
final class ReachDatabase_AutoMigration_27_28_Impl extends Migration {
  public ReachDatabase_AutoMigration_27_28_Impl() {
    super(27, 28);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `contacts` ADD COLUMN `is_selected` INTEGER NOT NULL DEFAULT true");
  }
}
