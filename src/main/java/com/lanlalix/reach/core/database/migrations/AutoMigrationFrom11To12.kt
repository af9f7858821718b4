package com.lanlalix.reach.core.database.migrations

import androidx.room.migration.AutoMigrationSpec

/**
 * Spec of the auto-migration 11→12. Its schema changes are those of the generated step; it adds no
 * follow-up work of its own.
 */
class AutoMigrationFrom11To12 : AutoMigrationSpec
