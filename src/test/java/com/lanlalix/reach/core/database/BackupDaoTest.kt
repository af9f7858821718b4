/*
 * Checks that BackupDao.import, given an XmlReach built from the XML model classes, replaces the
 * database contents instead of adding to them. The existing group, contact and template are gone
 * afterwards, the backup's single group and contact are present, and its Android sending delay is
 * applied. No file or zip is involved.
 */
package com.lanlalix.reach.core.database

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.models.xml.XmlContact
import com.lanlalix.reach.core.backup.models.xml.XmlGroup
import com.lanlalix.reach.core.backup.models.xml.XmlReach
import com.lanlalix.reach.core.backup.models.xml.XmlSettings
import com.lanlalix.reach.core.backup.models.xml.XmlSettingsAndroid
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.helpers.GroupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupDaoTest {
    @Test
    fun importReplacesEveryGroupContactAndTemplate() = runBlocking(Dispatchers.IO) {
        val db = TestDatabase.open()
        val oldGroup = db.groupDao().insert(GroupHelper.createObject("Old", null))
        db.contactDao().insert(TestDatabase.contact(oldGroup, "Old", "555 0000"))
        db.messageDao().insert(Message(0, "", "Old text", MessageState.DRAFT, Date(), Date()))
        // Only sendingDelay is given; every SMTP field is null. The final assert checks that 7 was
        // applied.
        val settings = XmlSettingsAndroid(
            smtpFrom = null, smtpHost = null, smtpPort = null, smtpUsername = null, smtpPassword = null, sendingDelay = 7
        )
        // The destination type comes as the string email, and the assert below expects it stored
        // as DestinationTypes.EMAIL.
        val contact = XmlContact("Ann", "Lee", "555 0100", "email", 0, listOf(), 0)
        // The backup holds no templates, so after import the Old text template must be gone and
        // the template list empty.
        val backup = XmlReach(listOf(XmlGroup(5, "Imported", null, listOf(contact))), listOf(), XmlSettings(settings))

        db.backupDao().import(RuntimeEnvironment.getApplication(), backup)

        assertEquals(listOf("Imported"), db.groupDao().getAllGroups().map { it.name })
        val contacts = db.contactDao().getAllContacts()
        assertEquals(listOf("Ann"), contacts.map { it.firstName })
        assertEquals(DestinationTypes.EMAIL, contacts[0].destinationType)
        assertEquals(listOf<Message>(), db.messageDao().getAllMessages())
        assertEquals(7, ReachSettings.getSendingDelay())
    }
}
