/*
 * Restores the app's data from a parsed XML backup inside one Room transaction. It first empties
 * the contact, group, message, message-group and attachment tables and resets the on-disk data
 * folder. It then re-inserts each group with its contacts and their fields, then each message
 * template with its attachments and group links, and finally applies the backed-up Android
 * settings. Backup group ids are mapped to the newly generated row ids so that templates can be
 * linked to the recreated groups, which is why groups must be imported before templates. Base64
 * payloads are written to files: group images through GroupHelper, and attachments into the data
 * folder, which are then exposed as FileProvider URIs.
 */
package com.lanlalix.reach.core.database.dao

import android.content.Context
import android.util.Base64
import androidx.core.content.FileProvider
import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.models.xml.XmlReach
import com.lanlalix.reach.core.backup.models.xml.XmlSettingsAndroid
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.core.extensions.toFormattedDate
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.helpers.MessageAttachmentHelper
import com.lanlalix.reach.helpers.MessageHelper
import com.lanlalix.reach.library.core.ReachConstants
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

@Dao
abstract class BackupDao {
    @Transaction
    open suspend fun import(context: Context, reach: XmlReach) {
        val database = ReachDatabase.getInstance()
        // Maps each group id from the backup to the row id it received on insert. For example,
        // backup group 7 inserted as row 42 gives 7 -> 42.
        val groups = mutableMapOf<Long, Long>()

        // Every table is emptied before anything is inserted, so a restore replaces the current
        // data rather than merging with it.
        deleteAllContacts()
        deleteAllGroups()
        deleteAllMessageGroups()
        deleteAllMessageAttachments()
        deleteAllMessages()

        val dataFolder = getDataDirectory(context)
        // Removes attachment files embedded by earlier imports. getDataDirectory has already
        // created the folder, so mkdirs is needed to recreate it after the recursive delete.
        dataFolder.deleteRecursively()
        dataFolder.mkdirs()

        reach.groups.forEach {
            // A group image is stored as the file URI of the decoded bytes, or as null when the
            // backup has no image data.
            val imagePath =
                if (!it.data.isNullOrEmpty()) {
                    val imageFile = GroupHelper.createImageFile(context)
                    val bitmapData = Base64.decode(it.data, Base64.DEFAULT)
                    val outputStream = BufferedOutputStream(FileOutputStream(imageFile))
                    outputStream.use { stream -> stream.write(bitmapData) }

                    imageFile.toURI().toString()
                } else {
                    null
                }

            val group = GroupHelper.createObject(
                it.name,
                imagePath,
                ContactSortingTypes.fromStringName(it.contactSorting)
            )
            // The generated row id is written back to the group so its contacts reference the new
            // id, and it is also recorded in the map used for template links.
            group.id = database.groupDao().insert(group)
            groups[it.id] = group.id

            // A missing first or last name becomes an empty string, and a missing phone line
            // becomes 0.
            it.contacts.forEach { contact ->
                val contactId = database.contactDao().insert(
                    ContactHelper.createObject(
                        contact.firstName ?: "",
                        contact.lastName ?: "",
                        contact.destination,
                        toContactDestinationType(contact.type),
                        null,
                        group.id,
                        null,
                        contact.phoneLine ?: 0,
                        contact.order
                    )
                )
                // The contact's template fields come back with it.
                database.contactFieldDao().insert(contact.fields.map { field ->
                    ContactFieldHelper.createObject(field.name, field.value).also { it.contactId = contactId }
                })
            }
        }

        // Runs after all groups exist, so the group map is complete when templates look up their
        // groups.
        reach.templates.forEach { xmlMessageTemplate ->
            var attachmentUri = xmlMessageTemplate.attachmentUri ?: ""

            val attachmentData = xmlMessageTemplate.attachment
            val attachmentFileName = xmlMessageTemplate.attachmentName

            // An embedded file replaces the stored URI only when both the data and the file name
            // are present and the write returned a non-empty URI. Otherwise the backup's own URI
            // is kept, or an empty string if it has none.
            if (!attachmentData.isNullOrEmpty() && !attachmentFileName.isNullOrEmpty()) {
                val embeddedUri =
                    createEmbeddedResource(context, attachmentData, attachmentFileName)

                if (embeddedUri.isNotEmpty()) {
                    attachmentUri = embeddedUri
                }
            }

            // Falls back to the current time when the backup has no date or when toFormattedDate
            // yields null.
            val date =
                xmlMessageTemplate.date?.toFormattedDate("yyyy-MM-dd HH:mm:ss")
                    ?: Date()

            val message = MessageHelper.createObject(
                xmlMessageTemplate.message ?: "",
                xmlMessageTemplate.subject ?: "",
                Message.translateState(xmlMessageTemplate.state),
                date
            )
            val messageId = database.messageDao().insert(message)

            // The single-attachment field is stored only when its URI is non-empty, whereas
            // entries of the attachments list below are inserted even when their URI is empty.
            if (attachmentUri.isNotEmpty()) {
                database.messageAttachmentDao()
                    .insert(MessageAttachmentHelper.createObject(messageId, attachmentUri))
            }

            // Group ids that are absent from the map are skipped. createIfNotExist keeps a
            // repeated id from creating a duplicate link.
            xmlMessageTemplate.groups.forEach {
                if (groups.containsKey(it)) {
                    val groupId = groups[it]!!
                    ReachDatabase.getInstance().messageGroupDao().createIfNotExist(messageId, groupId)
                }
            }

            val attachments = xmlMessageTemplate.attachments ?: listOf()

            attachments.forEach { attachment ->
                var attachmentFileUri = attachment.uri ?: ""

                val data = attachment.data
                val fileName = attachment.name

                if (!data.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
                    val embeddedUri = createEmbeddedResource(context, data, fileName)

                    if (embeddedUri.isNotEmpty()) {
                        attachmentFileUri = embeddedUri
                    }
                }

                database.messageAttachmentDao().insert(MessageAttachmentHelper.createObject(
                    messageId,
                    attachmentFileUri
                ))
            }

        }

        // Runs only once every group image has been written and linked.
        GroupHelper.removeNotUsedImages(context)
        updateSettings(reach.settings.android)
    }

    /**
     * Any type string that is not listed, including "phone", maps to SMS.
     */
    private fun toContactDestinationType(value: String) =
        when (value) {
            "email" -> DestinationTypes.EMAIL
            "phone" -> DestinationTypes.SMS
            "google-voice" -> DestinationTypes.GOOGLE_VOICE
            "whatsapp-business" -> DestinationTypes.WHATSAPP_BUSINESS
            "whatsapp" -> DestinationTypes.WHATSAPP
            else -> DestinationTypes.SMS
        }

    /**
     * Null backup values take defaults: empty strings for the SMTP text fields, port 465, and a
     * sending dialog that is not disabled.
     */
    private suspend fun updateSettings(settings: XmlSettingsAndroid) {
        val smtpSettings = SmtpSettings(
            settings.smtpFrom ?: "",
            settings.smtpHost ?: "",
            settings.smtpPort ?: 465,
            settings.smtpUsername ?: "",
            settings.smtpPassword ?: "",
            settings.smtpUseSsl
        )

        ReachSettings.setSmtpSettings(smtpSettings)
        ReachSettings.setSmtpAutomationState(settings.smtpAutomation)
        ReachSettings.setSendingDialogDisabled(settings.disableSendingDialog ?: false)
        ReachSettings.setTextAttachmentsState(settings.textAttachments)
        ReachSettings.setEmbeddingBackupAttachmentsState(settings.embedAttachmentsIntoManualBackup)
        ReachSettings.setAutomaticBackupsState(settings.automaticBackups)
        ReachSettings.disableMmsBodyForSms(settings.disableMmsBodyForSms)
        ReachSettings.disableSmsBodyForMms(settings.disableSmsBodyForMms)
        ReachSettings.disableMmsAddress(settings.disableMmsAddress)
        ReachSettings.setSmsAutomationState(settings.smsAutomation)
        ReachSettings.setSendingDelay(settings.sendingDelay)
        // Inverted: a backup marked as rated turns off the rating prompt.
        ReachSettings.setCanAskForRating(!settings.rated)
        ReachSettings.setDefaultContactsSorting(ContactSortingTypes.fromStringName(settings.defaultContactSorting))
    }

    private fun getDataDirectory(context: Context): File {
        // Uses the same folder that import wipes, so files placed here by other code are lost on
        // every restore.
        val folder = File(context.filesDir, "data")
        folder.mkdirs()

        return folder
    }

    /**
     * Returns the FileProvider content URI of the written file, or an empty string on IOException.
     * Callers treat an empty result as "keep the original URI".
     */
    private fun createEmbeddedResource(
        context: Context,
        attachmentData: String,
        attachmentName: String
    ): String {
        try {
            val embeddedFolder = getDataDirectory(context)
            // Keep only the last path segment so the file stays inside the data folder
            val file = getNewFile(embeddedFolder, File(attachmentName).name)

            val bitmapData = Base64.decode(attachmentData, Base64.DEFAULT)
            val outputStream = BufferedOutputStream(FileOutputStream(file))
            outputStream.use { stream -> stream.write(bitmapData) }

            val uri = FileProvider.getUriForFile(
                context,
                ReachConstants.FILE_PROVIDER_AUTHORITY,
                file
            )

            return uri.toString()
        } catch (e: IOException) {
            return ""
        }
    }

    // Returns a non-existing file, prefixing the name with a counter while it is taken
    private fun getNewFile(folder: File, attachmentName: String): File {
        var counter = 0
        var filename = attachmentName

        do {
            val file = File(folder, filename)

            if (!file.exists()) {
                return file
            }

            // The counter prefixes the original name rather than the previous attempt. For
            // example, if "a.pdf" and "0_a.pdf" both exist, the next attempt is "1_a.pdf".
            filename = "${counter++}_${attachmentName}"
        } while (file.exists())

        return File(folder, filename)
    }

    /**
     * The always-true condition deletes every row in the table, and the same holds for the four
     * queries below.
     */
    @Query("DELETE FROM contacts WHERE true")
    abstract suspend fun deleteAllContacts()

    @Query("DELETE FROM groups WHERE true")
    abstract suspend fun deleteAllGroups()

    @Query("DELETE FROM message_groups WHERE true")
    abstract suspend fun deleteAllMessageGroups()

    @Query("DELETE FROM message_attachments WHERE true")
    abstract suspend fun deleteAllMessageAttachments()

    @Query("DELETE FROM messages WHERE true")
    abstract suspend fun deleteAllMessages()
}
