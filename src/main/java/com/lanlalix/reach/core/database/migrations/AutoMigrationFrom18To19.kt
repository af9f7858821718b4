package com.lanlalix.reach.core.database.migrations

import androidx.room.migration.AutoMigrationSpec

/**
 * Spec of the auto-migration 18→19. Its schema changes are those of the generated step; it adds no
 * follow-up work of its own.
 */
class AutoMigrationFrom18To19 : AutoMigrationSpec
