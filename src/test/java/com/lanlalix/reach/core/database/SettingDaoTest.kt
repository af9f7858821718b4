/*
 * Checks that ReachSettings stores total_contacts_created under a single name. Two writes leave
 * one row holding the last value, and both loadSettings and settingDao read that value back.
 */
package com.lanlalix.reach.core.database

import com.lanlalix.reach.core.ReachSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingDaoTest {
    @Test
    fun aSettingIsWrittenAndReadBackByName() = runBlocking(Dispatchers.IO) {
        val db = TestDatabase.open()

        ReachSettings.setTotalContactsCreated(3L)
        ReachSettings.setTotalContactsCreated(4L)
        ReachSettings.loadSettings()

        assertEquals(4L, ReachSettings.totalContactsCreated)
        assertEquals(4L, db.settingDao().get("total_contacts_created")!!.data_long)
        // The second write updated the existing row instead of adding another one.
        assertEquals(1, db.settingDao().getAll()!!.count { it.name == "total_contacts_created" })
    }
}
