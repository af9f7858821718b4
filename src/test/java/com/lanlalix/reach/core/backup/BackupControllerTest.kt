/*
 * Exercises BackupController against the database that TestDatabase opens and the ReachSettings
 * store. One test exports to a byte stream, changes the data and settings, then imports and checks
 * that the old state is back. Another checks that a stream which is not a zip is refused and
 * changes nothing. Two more check how performAction rotates files in the app's backups folder. For
 * those, each file is a copy of a real export with only timestamp.txt rewritten, so the file
 * claims whatever age the test needs. Every test opens the database through TestDatabase first,
 * which closes any instance an earlier test left.
 */
package com.lanlalix.reach.core.backup

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.TestDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.GroupHelper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupControllerTest {
    /**
     * Robolectric's application, passed as the Context that export, import and performAction need.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aBackupExportedThenImportedGivesBackGroupsContactsTemplatesAndSettings() = runBlocking(Dispatchers.IO) {
        val db = TestDatabase.open()
        val family = db.groupDao().insert(GroupHelper.createObject("Family", null))
        db.groupDao().insert(GroupHelper.createObject("Work", null))
        val ann = db.contactDao().insert(TestDatabase.contact(family, "Ann", "555 0100"))
        // The field row is tied to Ann by setting contactId after it is created, so the restore
        // has to keep a contact's fields attached to that contact.
        db.contactFieldDao().insert(listOf(ContactFieldHelper.createObject("city", "Oslo").also { it.contactId = ann }))
        // The template uses the {city} variable and is linked to Family on the next line, so
        // import must also rebuild the message-to-group link.
        val dinner = db.messageDao().insert(Message(0, "Hi", "Dinner at {city}", MessageState.DRAFT, Date(), Date()))
        db.messageGroupDao().createIfNotExist(dinner, family)
        // These settings are overwritten after the export, so the later asserts pass only if
        // import writes them back.
        ReachSettings.setSendingDelay(9)
        ReachSettings.setDefaultContactsSorting(ContactSortingTypes.LAST_NAME)
        ReachSettings.setSmtpSettings(SmtpSettings("ann@example.org", "mail.example.org", 587, "ann", "secret", true))
        ReachSettings.setTextAttachmentsState(false)
        val backup = ByteArrayOutputStream()
        // Only the bytes written to backup are used from here on.
        BackupController().export(context, backup, false)

        // Everything changes after the backup was made.
        db.backupDao().deleteAllGroups()
        // Groups and messages are deleted and Later is added, so a row that survives the import,
        // or one that is missing from it, shows up in the asserts below.
        db.backupDao().deleteAllMessages()
        db.groupDao().insert(GroupHelper.createObject("Later", null))
        ReachSettings.setSendingDelay(2)
        ReachSettings.setDefaultContactsSorting(ContactSortingTypes.FIRST_NAME)
        // An empty SmtpSettings replaces the saved one, so the host assert below passes only if
        // import restored the backed-up value.
        ReachSettings.setSmtpSettings(SmtpSettings())
        ReachSettings.setTextAttachmentsState(true)

        assertTrue(BackupController().import(context, ByteArrayInputStream(backup.toByteArray())))

        val groups = db.groupDao().getAllGroups()
        // Later is gone, so import replaced the groups instead of merging with them.
        assertEquals(listOf("Family", "Work"), groups.map { it.name }.sorted())
        // The restored Family may get a different id from family, so it is looked up by name.
        val restoredFamily = groups.first { it.name == "Family" }.id
        val contacts = db.contactDao().getContactsWithContactFields(restoredFamily)
        assertEquals(listOf("Ann" to "555 0100"), contacts.map { it.contact.firstName to it.contact.destination })
        assertEquals(listOf("city" to "Oslo"), contacts[0].contactFields.map { it.name to it.value })
        val templates = db.messageDao().getAllMessages()
        assertEquals(listOf("Dinner at {city}"), templates.map { it.message })
        // The template is linked to the restored Family id, not the old one.
        assertEquals(listOf(restoredFamily), db.messageGroupDao().getAssignedGroupIds(templates[0].id))
        // The settings are reloaded from storage, so the asserts see what import persisted rather
        // than values held in memory.
        ReachSettings.loadSettings()
        assertEquals(9, ReachSettings.getSendingDelay())
        assertEquals(ContactSortingTypes.LAST_NAME, ReachSettings.defaultContactsSorting)
        assertEquals("mail.example.org", ReachSettings.smtpSettings!!.host)
        assertEquals(false, ReachSettings.isTextAttachmentsEnabled())
    }

    @Test
    fun aStreamWithoutABackupIsRefusedAndChangesNothing() = runBlocking(Dispatchers.IO) {
        val db = TestDatabase.open()
        db.groupDao().insert(GroupHelper.createObject("Family", null))

        // import reports false for bytes that are not a zip backup. Family staying the only group
        // shows that a refused stream leaves the database untouched.
        assertEquals(false, BackupController().import(context, ByteArrayInputStream("not a zip".toByteArray())))
        assertEquals(listOf("Family"), db.groupDao().getAllGroups().map { it.name })
    }

    /** An automatic backup file whose timestamp says it was made [age] milliseconds ago. */
    private fun backupMadeAgo(folder: File, age: Long, exported: ByteArray): File {
        // The age is subtracted from now; for example, 10 minutes is 600000 ms, so the time is
        // 600000 ms in the past. That same value goes into the file name and into timestamp.txt.
        val time = System.currentTimeMillis() - age
        val file = File(folder, "backup_.$time.zip")
        // Each entry of the exported zip is copied into the new file under the same name.
        ZipOutputStream(file.outputStream()).use { out ->
            ZipInputStream(ByteArrayInputStream(exported)).use { input ->
                generateSequence { input.nextEntry }.forEach { entry ->
                    out.putNextEntry(ZipEntry(entry.name))
                    // Only timestamp.txt is rewritten; every other entry keeps the exported bytes,
                    // so each file still holds a full backup.
                    out.write(if (entry.name == "timestamp.txt") time.toString().toByteArray() else input.readBytes())
                    out.closeEntry()
                }
            }
        }
        return file
    }

    @Test
    fun rotationKeepsTheOldestBackupOfEachIntervalAndDropsThoseOlderThanAMonth() = runBlocking(Dispatchers.IO) {
        TestDatabase.open()
        // One export is made and its bytes are reused for all six files.
        val exported = ByteArrayOutputStream().also { BackupController().export(context, it, false) }.toByteArray()
        val folder = File(context.filesDir, "backups").apply { mkdirs() }
        // The ages are in milliseconds: 60000 per minute and 3600000 per hour.
        val minute = 60_000L
        val hour = 60 * minute
        val tenMinutes = backupMadeAgo(folder, 10 * minute, exported)
        val halfAnHour = backupMadeAgo(folder, 30 * minute, exported)
        val ninetyMinutes = backupMadeAgo(folder, 90 * minute, exported)
        val fourteenHours = backupMadeAgo(folder, 14 * hour, exported)
        val twentyHours = backupMadeAgo(folder, 20 * hour, exported)
        val fortyDays = backupMadeAgo(folder, 40 * 24 * hour, exported)

        // The newest backup is less than an hour old, so this run only prunes.
        BackupController().performAction(context)

        // Of the 10 and 30 minute files, the older 30 minute one stays. The 90 minute file is
        // alone and stays. Of the 14 and 20 hour files, the older 20 hour one stays. The 40 day
        // file is past a month and is removed.
        assertEquals(
            listOf(halfAnHour, ninetyMinutes, twentyHours).map { it.name }.sorted(),
            folder.list()!!.sorted()
        )
    }

    @Test
    fun rotationWritesANewBackupOnceTheNewestIsAnHourOld() = runBlocking(Dispatchers.IO) {
        TestDatabase.open()
        val exported = ByteArrayOutputStream().also { BackupController().export(context, it, false) }.toByteArray()
        val folder = File(context.filesDir, "backups").apply { mkdirs() }
        // One file is 61 minutes old, just past the hour, so this performAction run writes a new
        // backup and the folder ends with two files.
        backupMadeAgo(folder, 61 * 60_000L, exported)

        BackupController().performAction(context)

        assertEquals(2, folder.list()!!.size)
    }
}
