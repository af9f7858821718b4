/*
 * Manages the app's zipped backups. export gathers groups, contacts, message templates with their
 * attachments, and settings from the database into one XML tree. create then writes that tree into
 * a zip along with a summary entry and a timestamp entry, while import and restore read the XML
 * back and pass it to the database. As a scheduled producer, it calls rotateBackups, which writes
 * a new backup into the private backups folder when the newest one is at least an hour old, thins
 * older files by time interval and notifies Android's BackupManager. getBackups parses every
 * matching file once and caches the list until a rotation creates or deletes files.
 */
package com.lanlalix.reach.core.backup

import android.app.backup.BackupManager
import android.content.Context
import android.net.Uri
import android.util.Base64
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.models.BackupInformation
import com.lanlalix.reach.core.backup.models.xml.XmlContact
import com.lanlalix.reach.core.backup.models.xml.XmlContactField
import com.lanlalix.reach.core.backup.models.xml.XmlGroup
import com.lanlalix.reach.core.backup.models.xml.XmlReach
import com.lanlalix.reach.core.backup.models.xml.XmlReachInformation
import com.lanlalix.reach.core.backup.models.xml.XmlSettings
import com.lanlalix.reach.core.backup.models.xml.XmlSettingsAndroid
import com.lanlalix.reach.core.backup.models.xml.XmlTemplate
import com.lanlalix.reach.core.backup.models.xml.XmlTemplateAttachment
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactField
import com.lanlalix.reach.core.database.models.ContactWithContactFields
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.helpers.FileHelper
import com.lanlalix.reach.helpers.LogHelper
import com.lanlalix.reach.helpers.UriHelper
import com.lanlalix.reach.library.core.schedulers.interfaces.IProducer
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.concurrent.Semaphore
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.simpleframework.xml.core.Persister

class BackupController : IProducer {
    /**
     * Parsed list of stored backups, sorted newest first. It is filled lazily by getBackups and
     * set back to null whenever a rotation writes or deletes a file, so the next call rescans the
     * folder.
     */
    private var _cachedBackups: List<BackupInformation>? = null

    /**
     * Picks at most one backup per user-visible interval (90 minutes, 2, 8 and 30 days, all ending
     * now) and returns them newest first. Because the intervals overlap and each chosen backup
     * leaves the pool, a later interval always picks a different file. Example: with backups 10
     * min, 80 min and 1.5 days old, the 90-minute interval takes the 80-minute one, the 2-day
     * interval takes the 1.5-day one, and the 8-day interval takes the 10-minute one.
     */
    fun getLogicalBackups(context: Context): List<BackupInformation> {
        val backupList = ArrayList<BackupInformation>()
        val intervals = createUserVisibleIntervals()
        // Copied so that the removals below never alter the cached list that getBackups returns.
        val backups: MutableList<BackupInformation> = ArrayList(getBackups(context))

        for (interval in intervals) {
            // The source is sorted newest first, so the last match is the oldest backup inside the
            // interval.
            val intervalBackups = getBackupsWithInInterval(context, interval, backups).lastOrNull()

            if (intervalBackups != null) {
                backups.remove(intervalBackups)
                getBackupInformationIntoList(intervalBackups, backupList)
            }
        }

        if (backupList.size > 1) backupList.sortByDescending { it.lastModified }
        return backupList
    }

    private fun getBackupInformationIntoList(backupInformation: BackupInformation?, resultList: MutableList<BackupInformation>) {
        if (backupInformation == null) return

        if (resultList.isEmpty()) {
            resultList.add(backupInformation)
            return
        }

        // Skip backups lying within five minutes of one already listed
        val backupTimestamp = backupInformation.lastModified
        for (backup in resultList) {
            val timestampDiff = abs(backupTimestamp - backup.lastModified)
            // 5 * 60 * 1000 = 300,000 ms; a backup this close to an already listed one is dropped
            // instead of being shown twice.
            if (timestampDiff < 5 * 60 * 1000)
                return
        }

        resultList.add(backupInformation)
    }

    /**
     * Returns the cache when present. Otherwise it reads every file named with BACKUP_PREFIX and
     * ending in BACKUP_EXTENSION, skips files that cannot be read or lack the backup entry, and
     * caches the result. An unreadable folder listing yields an empty list that is not cached.
     */
    private fun getBackups(context: Context): List<BackupInformation> {
        if (_cachedBackups != null) return _cachedBackups!!

        val result: MutableList<BackupInformation> = ArrayList()

        val files = getBackupFolder(context).list() ?: return result
        for (fileName in files) {
            if (!fileName.startsWith(BACKUP_PREFIX) || !fileName.endsWith(BACKUP_EXTENSION))
                continue

            try {
                val backup = getBackupInformationFromFile(File(getBackupFolder(context), fileName))
                if (!backup.emptyData)
                    result.add(backup)
            } catch (e: Exception) {
            }
        }

        if (result.size > 1)
            // Newest-first order is relied on by callers: first() in rotation, lastOrNull() and
            // removeLast() for the oldest within an interval.
            result.sortByDescending { it.lastModified }

        _cachedBackups = result
        return result
    }

    private fun getBackupFolder(context: Context): File {
        // Created on every call, so the folder exists before any listing or write.
        val path = File(context.filesDir, "backups")
        path.mkdirs()
        return path
    }

    /**
     * Builds the summary for one file. It first scans the zip for the timestamp text and for the
     * presence of the main XML entry, then reads the information entry. The main entry's presence
     * alone decides emptyData.
     */
    private fun getBackupInformationFromFile(file: File): BackupInformation {
        var emptyData = true
        var timestamp: Long = 0

        if (file.exists()) {
            try {
                ZipInputStream(BufferedInputStream(FileInputStream(file))).use { zipStream ->

                    while (true) {
                        val current = zipStream.nextEntry
                        if (current != null) {
                            if (current.name == BACKUP_TIMESTAMP_NAME) {
                                val rawTimestamp = zipStream.readBytes()
                                try {
                                    // A timestamp that is not a valid number leaves 0.
                                    timestamp = String(rawTimestamp).toLong()
                                } catch (e: Exception) {
                                }
                            } else if (current.name == BACKUP_CONTAINER_NAME) {
                                emptyData = false
                            }
                        }

                        if (current == null)
                            break
                    }

                }
            } catch (e: Exception) {
            }
        }

        // Older backups lack the information entry; rewrite them with it
        var backupInfo = FileInputStream(file).use { getXmlInformationObject(it) }
        if (backupInfo == null) {
            val xml = FileInputStream(file).use { getXmlObject(it) }
            if (xml != null) {
                // The counts are computed from the full XML, and the file is then rewritten in the
                // current three-entry format, which uses the XML's own time as the timestamp
                // entry.
                backupInfo = getInformation(xml)
                overwriteFile(file)
                create(FileOutputStream(file), xml)
            }
        }

        if (backupInfo == null)
            // Zero counts are used when neither entry could be parsed.
            backupInfo = XmlReachInformation(totalTemplates = 0, totalGroups = 0, totalContacts = 0)

        // A file without the main entry reports lastModified 0, whatever its timestamp entry held.
        return BackupInformation(file.name, if (emptyData) 0L else timestamp, emptyData, backupInfo)
    }

    /**
     * Walks entries until the information entry and deserialises it directly from the zip stream.
     * It returns null when the entry is absent or reading fails. The caller owns and closes the
     * input stream.
     */
    private fun getXmlInformationObject(inputStream: InputStream): XmlReachInformation? {
        try {
            val serializer = Persister()
            val zipStream = ZipInputStream(BufferedInputStream(inputStream))

            while (true) {
                val current = zipStream.nextEntry
                if (current != null) {
                    if (current.name == BACKUP_INFORMATION_CONTAINER_NAME) {
                        return serializer.read(XmlReachInformation::class.java, zipStream)
                    }
                }

                if (current == null)
                    break
            }
        } catch (e: Exception) {
            LogHelper.debugLog("Import information error: " + e.message)
        }

        return null
    }

    private fun overwriteFile(file: File) {
        FileHelper.overwriteFile(file)
    }

    private fun convertContactsToXml(source: List<ContactWithContactFields>): List<XmlContact> {
        val contacts: MutableList<XmlContact> = ArrayList()

        for (contactBundle in source) {
            contacts.add(
                XmlContact(
                    contactBundle.contact,
                    convertFieldsToXml(contactBundle.contactFields)
                )
            )
        }

        return contacts
    }

    private fun convertFieldsToXml(contactFields: List<ContactField>): List<XmlContactField> {
        val contactFieldsXml: MutableList<XmlContactField> = ArrayList()

        for (field in contactFields) {
            contactFieldsXml.add(
                XmlContactField(
                    field.name,
                    field.value
                )
            )
        }

        return contactFieldsXml
    }

    private fun getFileName(context: Context, uri: Uri): String? {
        return UriHelper.getFileName(context, uri)
    }

    /**
     * Translates database group ids to the sequential ids used in the export and drops ids that
     * have no mapping. Example: map {7→1, 9→2}, assigned [9, 12] gives [2].
     */
    private fun mapGroupIds(groupMap: Map<Long, Long>, assignedGroupIds: List<Long>): MutableList<Long> {
        val finalGroups: MutableList<Long> = ArrayList()
        for (groupId in assignedGroupIds) {
            if (groupMap.containsKey(groupId)) {
                finalGroups.add(groupMap[groupId]!!)
            }
        }

        return finalGroups
    }

    /**
     * Writes a full backup to outputStream, which create closes when it finishes. Groups are
     * numbered from 1 in query order, and templates refer to those numbers instead of database
     * ids, so the backup does not depend on local primary keys.
     */
    suspend fun export(context: Context, outputStream: OutputStream, includeAttachments: Boolean) {
        var groupId: Long = 1
        val groupMap: MutableMap<Long, Long> = LinkedHashMap()
        val groups: MutableList<XmlGroup> = ArrayList()
        for (group in ReachDatabase.getInstance().groupDao().getAllGroups()) {
            val contactsWithFields =
                ReachDatabase.getInstance().contactDao().getContactsWithContactFields(group.id)
            groupMap[group.id] = groupId
            groups.add(
                XmlGroup(
                    groupId,
                    group,
                    convertContactsToXml(contactsWithFields),
                    includeAttachments,
                    context
                )
            )
            groupId++
        }

        val templates: MutableList<XmlTemplate> = ArrayList()
        val messages = ReachDatabase.getInstance().messageDao().getAllMessages()
        for (appMessage in messages) {
            val attachmentsXml: MutableList<XmlTemplateAttachment> = ArrayList()

            val attachments =
                ReachDatabase.getInstance().messageAttachmentDao().get(appMessage.id)
            for (attachment in attachments) {
                var attachmentBase64value = ""
                var fileName: String? = null
                val attachmentUri = attachment.uri

                // When attachments are not embedded, only the original URI string is kept, with an
                // empty encoded value and a null file name.
                if (includeAttachments) {
                    val localUri = Uri.parse(attachmentUri)
                    try {
                        val fileStream = context.contentResolver.openInputStream(localUri)
                        if (fileStream != null) {
                            val sourceData = fileStream.use { it.readBytes() }
                            attachmentBase64value = Base64.encodeToString(
                                sourceData,
                                Base64.DEFAULT
                            )
                            // The file name is looked up only for content that was actually read;
                            // a failed read leaves the empty value and null name.
                            if (attachmentBase64value.isNotEmpty())
                                fileName = getFileName(context, localUri)
                        }
                    } catch (e: Exception) {
                    }
                }
                val xmlAttachment = XmlTemplateAttachment(attachmentBase64value, fileName, attachmentUri)
                attachmentsXml.add(xmlAttachment)
            }

            val assignedGroupIds =
                ReachDatabase.getInstance().messageGroupDao().getAssignedGroupIds(appMessage.id)
            val finalGroups = mapGroupIds(groupMap, assignedGroupIds)

            val xmlTemplate = XmlTemplate(appMessage, finalGroups, attachmentsXml)

            templates.add(xmlTemplate)
        }

        // Missing SMTP settings fall back to a default instance, so the settings block is always
        // written.
        val smtpSettings = ReachSettings.smtpSettings ?: SmtpSettings()
        create(
            outputStream,
            XmlReach(
                groups = groups,
                templates = templates,
                settings = XmlSettings(
                    XmlSettingsAndroid(
                        ReachSettings.isSmtpAutomationEnabled,
                        smtpSettings.from,
                        smtpSettings.host,
                        smtpSettings.port,
                        smtpSettings.username,
                        smtpSettings.password,
                        smtpSettings.useSsl,
                        false,
                        ReachSettings.isSendingDialogDisabled(),
                        ReachSettings.isAutomaticBackupsEnabled,
                        ReachSettings.isTextAttachmentsEnabled(),
                        ReachSettings.isEmbedBackupAttachmentsEnabled,
                        ReachSettings.disableSmsBodyForMms(),
                        ReachSettings.disableMmsBodyForSms(),
                        ReachSettings.disableMmsAddress(),
                        ReachSettings.isSmsAutomationEnabled(null),
                        ReachSettings.getSendingDelay(),
                        !ReachSettings.canAskForRating,

                        ReachSettings
                            .defaultContactsSorting
                            .toStringName()
                    )
                )
            )
        )
    }

    /**
     * Serialises rotations through the semaphore shared by all instances. It is released in
     * finally even if the rotation throws.
     */
    suspend fun rotateBackups(context: Context) {
        try {
            // java.util.concurrent.Semaphore.acquire blocks the calling thread instead of
            // suspending.
            rotationSemaphore.acquire()
            internalRotateBackups(context)
        } finally {
            rotationSemaphore.release()
        }
    }

    /**
     * May create a backup and then cleans old files. Android's BackupManager is notified only when
     * a file was written or deleted.
     */
    private suspend fun internalRotateBackups(context: Context) {
        val backups = getBackups(context)

        var createNewFile = false

        // A new backup is made only when the newest one is older than an hour
        if (backups.isEmpty()) {
            createNewFile = true
        } else {
            val lastBackup = backups.first()
            val lastBackupDate = Date(lastBackup.lastModified)

            val date = Date()
            date.time -= TIME_HOUR

            // A new file is made when now minus one hour is not earlier than the newest backup.
            // Example: newest at 10:00, now 11:00 → 10:00 is not before 10:00 → create; at 10:59
            // no file is made.
            if (!date.before(lastBackupDate)) {
                createNewFile = true
            }
        }

        if (createNewFile) {
            val fileName = BACKUP_PREFIX + "." + System.currentTimeMillis() + BACKUP_EXTENSION
            val file = File(getBackupFolder(context), fileName)

            // Blocks until the export has fully written and closed the file, so the rescan that
            // follows sees the complete zip.
            runBlocking {
                withContext(Dispatchers.IO) {
                    export(context, FileOutputStream(file), includeAttachments = false)
                }
            }
            // Cleared so that cleanBackupFiles rescans and includes the new file.
            _cachedBackups = null
        }

        if (cleanBackupFiles(context)) {
            _cachedBackups = null
        } else if (!createNewFile) {
            return
        }

        val backupManager = BackupManager(context)
        backupManager.dataChanged()
    }

    /**
     * Thins stored backups by the clean-up intervals and returns true if any file was deleted. It
     * works from one snapshot of the cached list taken at the start.
     */
    private fun cleanBackupFiles(context: Context): Boolean {
        val backups = getBackups(context)
        var anyChanges = false

        // Keep only the oldest backup of each interval
        val intervals = createCleanUpIntervals()
        for (interval in intervals) {
            val backupsWithInInterval =
                getBackupsWithInInterval(context, interval).toMutableList()

            if (backupsWithInInterval.size > 1) {
                // With newest-first order, the last element is the oldest one, so it is excluded
                // from deletion.
                backupsWithInInterval.removeLast()
                for (backup in backupsWithInInterval) {
                    removeBackup(context, backup)
                    anyChanges = true
                }
            }
        }

        // Drop everything older than the oldest interval
        val lastInterval = intervals.last().start
        for (backup in backups) {
            if (backup.lastModified < lastInterval) {
                removeBackup(context, backup)
                anyChanges = true
            }
        }

        return anyChanges
    }

    /**
     * Builds consecutive, non-overlapping windows back from now: two of one hour each, then 31 of
     * one day each (i runs 0..30 inclusive). Each window ends where the previous one starts.
     */
    private fun createCleanUpIntervals(): List<BackupInterval> {
        val list: MutableList<BackupInterval> = ArrayList()
        var now = Date().time
        var previousTimestamp = now - TIME_HOUR

        list.add(BackupInterval(previousTimestamp, now))
        now = previousTimestamp
        previousTimestamp -= TIME_HOUR
        list.add(BackupInterval(previousTimestamp, now))

        for (i in 0..30) {
            now = previousTimestamp
            previousTimestamp -= TIME_DAY
            list.add(BackupInterval(previousTimestamp, now))
        }

        return list
    }

    private fun createUserVisibleIntervals(): List<BackupInterval> {
        val list: MutableList<BackupInterval> = ArrayList()
        val now = Date().time

        // Last 90 minutes
        list.add(BackupInterval(now - 90 * 60 * 1000, now))

        // Last 2 days
        list.add(BackupInterval(now - 2 * TIME_DAY, now))

        // Last 8 days
        list.add(BackupInterval(now - 8 * TIME_DAY, now))

        // Last month
        list.add(BackupInterval(now - 30 * TIME_DAY, now))

        return list
    }

    /**
     * A backup belongs to an interval when start < lastModified ≤ end, so one falling exactly on a
     * shared boundary counts only for the newer window. Without a source list, the cached backups
     * are used.
     */
    private fun getBackupsWithInInterval(context: Context, interval: BackupInterval, source: List<BackupInformation>? = null): List<BackupInformation> {
        val backupList: MutableList<BackupInformation> = ArrayList()
        val backups = source ?: getBackups(context)

        for (backup in backups) {
            if (backup.lastModified <= interval.start)
                continue

            if (backup.lastModified > interval.end)
                continue

            backupList.add(backup)
        }

        return backupList
    }

    /**
     * Deletion failures are only logged. File.delete reports failure by returning false, and that
     * result is ignored here.
     */
    private fun removeBackup(context: Context, backup: BackupInformation) {
        try {
            LogHelper.debugLog("Cleaning backup file: " + backup.fileName)
            File(getBackupFolder(context), backup.fileName).delete()
        } catch (e: Exception) {
            LogHelper.debugLog("Cannot remove file: " + backup.fileName)
        }
    }

    /**
     * Returns true once the zip yields the backup XML and the database import has been called. It
     * returns false when the stream has no readable backup entry.
     */
    suspend fun import(context: Context, inputStream: InputStream): Boolean {
        val xml = getXmlObject(inputStream)
        return if (xml != null) {
            ReachDatabase.getInstance().backupDao().import(context, xml)
            true
        } else {
            false
        }
    }

    /**
     * Imports a stored backup by file name. It returns false when the file is missing or
     * unreadable.
     */
    fun restore(context: Context, fileName: String): Boolean {
        var useWizardImport = false
        val backupFile = File(getBackupFolder(context), fileName)

        if (backupFile.exists()) {
            val fileInputStream = FileInputStream(backupFile)

            // runBlocking waits for the launched child, so the result is set before the stream is
            // closed and returned.
            runBlocking {
                launch {
                    useWizardImport = import(context, fileInputStream)
                }
            }

            fileInputStream.close()
        }

        return useWizardImport
    }

    /**
     * The contact total is summed over all groups; templates and groups are counted directly.
     */
    fun getInformation(xmlObject: XmlReach): XmlReachInformation {
        val templatesCount = xmlObject.templates.size
        val groupsCount = xmlObject.groups.size
        var contactsCount = 0

        for (group in xmlObject.groups) {
            contactsCount += group.contacts.size
        }

        return XmlReachInformation(
            totalTemplates = templatesCount,
            totalGroups = groupsCount,
            totalContacts = contactsCount
        )
    }

    /**
     * Writes the zip in a fixed order: main XML, information summary, then the XML's time as
     * decimal text. getBackupInformationFromFile reads these entry names back. Closing the zip
     * stream also closes outputStream.
     */
    private fun create(outputStream: OutputStream, xmlObject: XmlReach) {
        val serializer = Persister()

        runBlocking {
            withContext(Dispatchers.IO) {
                val zipStream = ZipOutputStream(BufferedOutputStream(outputStream))
                val backupEntry = ZipEntry(BACKUP_CONTAINER_NAME)
                zipStream.putNextEntry(backupEntry)
                serializer.write(xmlObject, zipStream)
                zipStream.closeEntry()

                val xmlInformationObject = getInformation(xmlObject)

                val informationEntry = ZipEntry(BACKUP_INFORMATION_CONTAINER_NAME)
                zipStream.putNextEntry(informationEntry)
                serializer.write(xmlInformationObject, zipStream)
                zipStream.closeEntry()

                val timestampEntry = ZipEntry(BACKUP_TIMESTAMP_NAME)
                zipStream.putNextEntry(timestampEntry)
                zipStream.write(xmlObject.time.toString().toByteArray())
                zipStream.closeEntry()

                zipStream.close()
            }
        }
    }

    /**
     * Returns the first entry named as the main backup XML, deserialised from the zip stream. It
     * returns null when no such entry exists or any read or parse error occurs. The caller closes
     * the input stream.
     */
    private fun getXmlObject(inputStream: InputStream): XmlReach? {
        try {
            val serializer = Persister()
            val zipStream = ZipInputStream(BufferedInputStream(inputStream))

            while (true) {
                val current = zipStream.nextEntry
                if (current != null) {
                    if (current.name == BACKUP_CONTAINER_NAME) {
                        return serializer.read(XmlReach::class.java, zipStream)
                    }
                }

                if (current == null)
                    break
            }
        } catch (e: Exception) {
            LogHelper.debugLog("Import error: " + e.message)
        }

        return null
    }

    /**
     * 5000 ms before the first scheduled run.
     */
    override val initialDelay: Long get() {
        return 5000
    }

    /**
     * Does nothing when automatic backups are disabled; errors during rotation are swallowed, so
     * the producer keeps running.
     */
    override suspend fun performAction(context: Context) {
        if (ReachSettings.isAutomaticBackupsEnabled) {
            try {
                rotateBackups(context)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 30 * 60 * 1000 = 1,800,000 ms between runs.
     */
    override val nextDelay: Long get() {
        return 30 * 60 * 1000
    }

    companion object {
        private const val BACKUP_CONTAINER_NAME = "backup.xml"
        private const val BACKUP_INFORMATION_CONTAINER_NAME = "information.xml"
        private const val BACKUP_TIMESTAMP_NAME = "timestamp.txt"

        private const val BACKUP_PREFIX = "backup_"
        private const val BACKUP_EXTENSION = "zip"

        private const val TIME_DAY = 24L * 60 * 60 * 1000
        private const val TIME_HOUR = 60L * 60 * 1000

        private var backupController: BackupController? = null
        /**
         * Held in the companion, so rotations are serialised even across separate controller
         * instances.
         */
        private val rotationSemaphore = Semaphore(1)

        /**
         * Creates the controller on first call and returns the same instance afterwards.
         */
        fun getInstance(): BackupController {
            if (backupController == null) {
                backupController = BackupController()
            }

            return backupController!!
        }
    }
}
