package com.lanlalix.reach.core.database

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import kotlinx.coroutines.runBlocking
import java.util.Date
import org.robolectric.RuntimeEnvironment

/**
 * Opens the app's database as ReachDatabase.initDatabase builds it, on a fresh file. The instance
 * is kept in a private static field, so each test drops the previous one first.
 */
object TestDatabase {
    fun open(): ReachDatabase {
        val field = ReachDatabase::class.java.getDeclaredField("reachDatabaseInstance")
        field.isAccessible = true
        (field.get(null) as ReachDatabase?)?.close()
        field.set(null, null)
        val context = RuntimeEnvironment.getApplication()
        val database = ReachDatabase.initDatabase(context)
        runBlocking { ReachSettings.loadSettings() }
        return database
    }

    fun contact(groupId: Long, firstName: String, destination: String) = Contact(
        0, groupId, firstName, "Lee", destination, DestinationTypes.SMS, null, null, 0, true, 0, Date(), Date()
    )
}
