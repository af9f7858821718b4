/*
 * Reads and writes named setting rows. insert replaces a row whose key conflicts, so it can
 * overwrite an existing setting. get returns at most one row for a name, and getAll returns every
 * row.
 */
package com.lanlalix.reach.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanlalix.reach.core.database.models.Setting

@Dao
abstract class SettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(setting: Setting): Long

    @Update
    abstract suspend fun update(setting: Setting)

    /**
     * Null when no setting has this name.
     */
    @Query("SELECT * FROM settings WHERE name = :name LIMIT 1")
    abstract suspend fun get(name: String): Setting?

    @Query("SELECT * FROM settings")
    abstract suspend fun getAll(): List<Setting>?
}
