/*
 * Checks the per-group cap in ContactDao.createFromCsvList. A group already holds one contact and
 * is offered ten CSV rows. The import stops when the group reaches eight and reports both the
 * limit and how many rows it added.
 */
package com.lanlalix.reach.core.database

import com.lanlalix.reach.core.csv.models.CsvContact
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.helpers.GroupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactDaoTest {
    @Test
    fun csvImportStopsAtTheFreeLimitOfEightPerGroup() = runBlocking(Dispatchers.IO) {
        val db = TestDatabase.open()
        val groupId = db.groupDao().insert(GroupHelper.createObject("Team", null))
        db.contactDao().insert(TestDatabase.contact(groupId, "Ann", "555 0100"))
        // Ten rows with distinct names and destinations, so none is skipped as a repeat; 1 + 10 is
        // past the cap of 8.
        val rows = (1..10).map {
            CsvContact("First$it", "Last$it", "555 01$it", "", "", 0, DestinationTypes.SMS, listOf())
        }

        val result = db.contactDao().createFromCsvList(RuntimeEnvironment.getApplication(), groupId, rows)

        // One contact was already there, so only seven more fit under the free limit.
        assertTrue(result.isLimitReached)
        assertEquals(7, result.importedCount)
        // The count includes the Ann added before the import: 1 + 7 = 8.
        assertEquals(8, db.contactDao().countByGroupId(groupId))
    }
}
