package com.lanlalix.reach.core.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Moves the database from schema version 28 to 29 by adding a nullable image_uri text column to
 * groups; existing groups read NULL.
 */
final class ReachDatabase_AutoMigration_28_29_Impl extends Migration {
  public ReachDatabase_AutoMigration_28_29_Impl() {
    super(28, 29);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `groups` ADD COLUMN `image_uri` TEXT DEFAULT NULL");
  }
}
