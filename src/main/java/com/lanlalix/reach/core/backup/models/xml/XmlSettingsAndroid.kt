/*
 * Describes the app's settings as one XML element in the backup package, covering SMTP mail
 * delivery, automatic sending and SMS automation, backup and attachment switches, the sending
 * delay, a rated flag and the default contact sorting. Each property carries the same Simple XML
 * @Element twice: on the field, which is used when writing, and on the constructor parameter,
 * which is used when reading back through the constructor. The two annotations must therefore stay
 * identical. Every element is marked required = false, so a settings element lacking any of them
 * is still accepted. @JvmOverloads emits extra constructors that leave out trailing defaulted
 * parameters, and the contact sorting is stored as the string name of a ContactSortingTypes value
 * rather than as the enum itself.
 */
package com.lanlalix.reach.core.backup.models.xml

import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.library.core.ReachConstants
import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Order(elements = [
        "smtp-automation", "smtp-from", "smtp-host", "smtp-port", "smtp-username", "smtp-password", "smtp-use-ssl",
        "automatic-sending-continue", "disable-sending-dialog", "automatic-backups", "text-attachments", "embed-attachments-into-manual-backup"
])
/**
 * Binds the class to an XML element named settings. Every property is a val, so a changed setting
 * is made with the data class's copy() and new values rather than by mutation, and two instances
 * with equal values compare equal.
 */
@Root(name = "settings")
data class XmlSettingsAndroid @JvmOverloads constructor(
        @field:Element(name = "smtp-automation", required = false)
        @param:Element(name = "smtp-automation", required = false)
        val smtpAutomation: Boolean = false,

        @field:Element(name = "smtp-from", required = false)
        @param:Element(name = "smtp-from", required = false)
        val smtpFrom: String?,

        @field:Element(name = "smtp-host", required = false)
        @param:Element(name = "smtp-host", required = false)
        val smtpHost: String?,

        @field:Element(name = "smtp-port", required = false)
        @param:Element(name = "smtp-port", required = false)
        val smtpPort: Int?,

        @field:Element(name = "smtp-username", required = false)
        @param:Element(name = "smtp-username", required = false)
        val smtpUsername: String?,

        @field:Element(name = "smtp-password", required = false)
        @param:Element(name = "smtp-password", required = false)
        val smtpPassword: String?,

        @field:Element(name = "smtp-use-ssl", required = false)
        @param:Element(name = "smtp-use-ssl", required = false)
        val smtpUseSsl: Boolean = true,

        @field:Element(name = "automatic-sending-continue", required = false)
        @param:Element(name = "automatic-sending-continue", required = false)
        val automaticSendingContinue: Boolean? = false,

        @field:Element(name = "disable-sending-dialog", required = false)
        @param:Element(name = "disable-sending-dialog", required = false)
        val disableSendingDialog: Boolean? = false,

        @field:Element(name = "automatic-backups", required = false)
        @param:Element(name = "automatic-backups", required = false)
        val automaticBackups: Boolean = true,

        @field:Element(name = "text-attachments", required = false)
        @param:Element(name = "text-attachments", required = false)
        val textAttachments: Boolean = true,

        @field:Element(name = "embed-attachments-into-manual-backup", required = false)
        @param:Element(name = "embed-attachments-into-manual-backup", required = false)
        val embedAttachmentsIntoManualBackup: Boolean = false,

        @field:Element(name = "disable-sms-body-for-mms", required = false)
        @param:Element(name = "disable-sms-body-for-mms", required = false)
        val disableSmsBodyForMms: Boolean = true,

        @field:Element(name = "disable-mms-body-for-sms", required = false)
        @param:Element(name = "disable-mms-body-for-sms", required = false)
        val disableMmsBodyForSms: Boolean = true,

        @field:Element(name = "disable-mms-address", required = false)
        @param:Element(name = "disable-mms-address", required = false)
        val disableMmsAddress: Boolean = true,

        @field:Element(name = "sms-automation", required = false)
        @param:Element(name = "sms-automation", required = false)
        val smsAutomation: Boolean = false,

        @field:Element(name = "sending-delay", required = false)
        @param:Element(name = "sending-delay", required = false)
        val sendingDelay: Int = ReachConstants.DEFAULT_SENDING_DELAY,

        @field:Element(name = "rated", required = false)
        @param:Element(name = "rated", required = false)
        val rated: Boolean = false,

        @field:Element(name = "default-contacts-sorting", required = false)
        @param:Element(name = "default-contacts-sorting", required = false)
        val defaultContactSorting: String = ContactSortingTypes.DEFAULT.toStringName()
)
