/*
 * Builds a version-29 database file by hand from the current schema, then checks that opening it
 * through TestDatabase migrates it to 30 and fills the new columns for rows that were already
 * there.
 */
package com.lanlalix.reach.core.database

import android.database.sqlite.SQLiteDatabase
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    @Test
    fun version29DatabaseIsMigratedTo30() = runBlocking(Dispatchers.IO) {
        // A version-29 file: the version-30 tables without the two columns that 29 -> 30 adds. It is made
        // anew, so no connection left open by earlier tests still holds a lock on it.
        RuntimeEnvironment.getApplication().deleteDatabase(ReachDatabase.DATABASE_NAME)
        // Opening and closing once creates the file with the current tables, which plain SQLite
        // then cuts back.
        TestDatabase.open().close()
        val path = RuntimeEnvironment.getApplication()
            .getDatabasePath(ReachDatabase.DATABASE_NAME).path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            execSQL("ALTER TABLE `groups` DROP COLUMN `sorting_type`")
            execSQL("ALTER TABLE `contacts` DROP COLUMN `order`")
            execSQL("DROP TABLE room_master_table")
            // Each insert lists only the columns left after the drops. The group gets id 1 so it
            // can be fetched by that id after the migration.
            execSQL("INSERT INTO `groups` (id, name, created_at, updated_at) VALUES (1, 'Team', 0, 0)")
            execSQL(
                "INSERT INTO `contacts` (group_id, first_name, last_name, destination, destination_type, " +
                    "created_at, updated_at) VALUES (1, 'Ann', 'Lee', '555 0100', 0, 0, 0)"
            )
            // Setting the SQLite user version to 29 makes the next open treat the file as older
            // and run the migration to 30.
            version = 29
            close()
        }

        val db = TestDatabase.open()

        // This group row predates sorting_type, so its value comes from the migration.
        assertEquals(ContactSortingTypes.DEFAULT, db.groupDao().getById(1)!!.sortingType)
        val contact = db.groupDao().getGroupWithContacts(1).contacts.single()
        // Ann's row had no order column; after migration it reads 0, and isSelected reads true.
        assertEquals(0, contact.order)
        assertEquals(true, contact.isSelected)
    }
}
