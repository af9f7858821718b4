/*
 * Gathers every element name used by the backup XML mappings as compile-time constants, which is
 * what lets annotations such as Element and Root refer to them. These strings are the file format,
 * so changing one makes files written earlier stop matching when read.
 */
package com.lanlalix.reach.core.backup.models.xml

@Suppress("SpellCheckingInspection")
class XmlTags {

    /**
     * Placing the constants in the companion lets annotations write XmlTags.version without an
     * instance.
     */
    companion object {

        const val android = "android"

        const val attachment = "attachment"

        /**
         * These reuse short generic names such as "data" and "name", and attachmentItemName has
         * the same value as name below. They stay apart only because each appears inside its own
         * attachment element.
         */
        const val attachmentItemData = "data"
        const val attachmentItemName = "name"
        const val attachmentItemUri = "uri"

        /**
         * The hyphenated names belong to the single attachment held directly on a template. The
         * item names above are used for entries in the attachments list.
         */
        const val attachmentName = "attachment-name"
        const val attachmentUri = "attachment-uri"

        const val attachments = "attachments"

        const val automaticBackups = "automatic-backups"
        const val automaticSendingContinue = "automatic-sending-continue"

        const val contact = "contact"
        const val contactField = "field"
        const val contacts = "contacts"
        const val contactsSorting = "contacts-sorting"

        const val date = "date"

        const val defaultContactsSorting = "default-contacts-sorting"

        const val destination = "destination"
        const val destinationType = "type"

        const val disableMmsAddress = "disable-mms-address"
        const val disableMmsBodyForSms = "disable-mms-body-for-sms"
        const val disableSendingDialog = "disable-sending-dialog"
        const val disableSmsBodyForMms = "disable-sms-body-for-mms"

        const val email = "email"
        const val embedAttachmentsIntoManualBackup = "embed-attachments-into-manual-backup"

        const val fields = "fields"
        const val firstName = "first-name"
        const val googleVoice = "google-voice"
        const val group = "group"
        const val groups = "groups"

        const val id = "id"

        const val lastName = "last-name"

        const val message = "message"
        const val messageState = "message-state"
        const val mixed = "mixed"

        const val name = "name"

        const val order = "order"

        const val phone = "phone"
        const val phoneLine = "phone-line"

        const val rated = "rated"

        const val reach = "reach"
        const val reachInformation = "reach-information"

        const val sendingDelay = "sending-delay"
        const val setting = "setting"
        const val settings = "settings"
        const val smsAutomation = "sms-automation"

        const val smtpAutomation = "smtp-automation"
        const val smtpFrom = "smtp-from"
        const val smtpHost = "smtp-host"
        const val smtpPassword = "smtp-password"
        const val smtpPort = "smtp-port"
        const val smtpUseSsl = "smtp-use-ssl"
        const val smtpUsername = "smtp-username"
        const val subject = "subject"

        const val template = "template"
        const val templates = "templates"
        const val textAttachments = "text-attachments"
        /**
         * The information block may omit time but must contain version and each of the three total
         * counts when read.
         */
        const val time = "time"
        const val totalContacts = "total-contacts"
        const val totalGroups = "total-groups"
        const val totalTemplates = "total-templates"

        const val value = "value"
        const val version = "version"

        const val whatsapp = "whatsapp"
        const val whatsappBusiness = "whatsapp-business"
    }
}
