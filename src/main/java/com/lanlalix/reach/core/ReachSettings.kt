/*
 * Keeps the app's settings as named rows in the settings table, cached in memory as one list, and
 * offers typed getters and suspending setters over them. Getters never touch the database. Each
 * getter scans the cached list for its key and falls back to a default when the list is not loaded
 * or the row is absent. Every write goes through setParameterSuspend. It either updates a cached
 * row in place and persists it, or inserts a new row and reloads the whole list. loadSettings must
 * run before getters can see stored values, and doMigrations then upgrades the stored version and
 * seeds the lifetime counters from other tables.
 */
package com.lanlalix.reach.core

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.google.gson.Gson
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Setting
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.SettingHelper
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.library.core.enums.ImageQualityTypes
import com.lanlalix.reach.library.core.helpers.PackageHelper
import java.util.UUID

/**
 * Holds no instance state. Everything lives in the companion object, so these settings are shared
 * across the whole process.
 */
class ReachSettings
{
    companion object
    {
        // Each key names one settings row. Every lookup and write below joins TestSuffix onto the
        // key before using it. A value sits in data_int, data_long or data_string, depending on
        // which setter wrote it.
        private const val EnterpriseLicenseExpirationDate = "enterprise_license_expiration_date"
        private const val SettingsVersion = "settings_version"
        private const val ExpirationTime = "expiration_time"
        private const val SmtpSettingsKey = "smtp_json_settings"
        private const val SmtpEnableAutomation = "smtp_use_automation"
        private const val IsLicenseMessageShown = "is_license_message_shown"
        private const val UseAutomaticBackups = "use_automatic_backups"
        private const val UseManualBackupAttachments = "use_manual_backup_attachments"
        private const val DisableSmsBodyForMms = "disable_sms_body_for_mms"
        private const val DisableMmsBodyForSms = "disable_mms_body_for_sms"
        private const val DisableMmsAddress = "disable_mms_address"
        private const val TextEnableAutomation = "text_use_automation"
        private const val SendingDelay = "sending_delay"
        private const val SentRatedTemplateCount = "sent_rated_template_count"
        private const val LastQueuedRatingDate = "last_queued_rating_date"
        private const val CanAskForRating = "can_ask_for_rating"
        private const val DefaultLine = "default_line"
        private const val DefaultDestination = "default_destination"
        private const val SendTextMultipleAttachmentSeparately = "send_text_multiple_attachment_separately"
        private const val SkippedVersion = "skipped_version"
        private const val IsSendingDialogDisabled = "is_sending_dialog_disabled"
        private const val TotalContactsCreated = "total_contacts_created"
        private const val TotalGroupsCreated = "total_groups_created"
        private const val SentMessagesCount = "sent_messages_count"
        private const val TotalSentMessages = "total_sent_messages"
        private const val AutomationForceMmsSending = "automation_force_mms_sending"
        private const val ForceManualTextSendingForMessageId = "force_manual_text_sending_for_message_id"
        private const val DefaultContactsSorting = "default_contacts_sorting"
        private const val UserId = "user_id"
        private const val PurchaseTime = "purchase_time"
        private const val InstallationId = "installation_id"
        private const val ServiceApiToken = "service_api_token"
        private const val IsTextAttachmentsEnabled = "use_text_attachments"
        private const val CanShowFccWarning = "can_show_fcc_warning"
        private const val MmsImageQualityType = "mms_image_quality"

        private const val TestSuffix = ""
        // Stays at its initial value until initAndroidId has run.
        private var AndroidId = ""

        // Holds the parsed SMTP settings. setSmtpSettings fills it, and so does the first
        // successful parse in the smtpSettings getter. loadSettings does not clear it, so a reload
        // leaves this object in place.
        private var CurrentSmtpSettings: SmtpSettings? = null
        // Null until loadSettings has run. While it is null, every getter returns its default, and
        // the installation id and token getters return an empty string.
        private var DbSettings: List<Setting>? = null

        val androidId: String
            get() = AndroidId

        // True only when the stored int is exactly 1. A missing row reads as 0, which gives false.
        val automationForceMms: Boolean
            get() = getIntParameter(AutomationForceMmsSending + TestSuffix, 0) == 1

        suspend fun setAutomationForceMms(forceMms: Boolean)
        {
            setIntParameter(AutomationForceMmsSending + TestSuffix, if (forceMms) 1 else 0)
        }

        val forceManualTextSendingForMessageId: Long?
            get()
            {
                // The value -1 means no message is forced. Any negative stored value comes back as
                // null, and passing null to the setter writes -1.
                val parameterValue = getLongParameter(ForceManualTextSendingForMessageId + TestSuffix, -1L)
                return if (parameterValue < 0L) null else parameterValue
            }

        suspend fun setForceManualTextSendingForMessageId(value: Long?)
        {
            if (value == null)
            {
                setLongParameter(ForceManualTextSendingForMessageId + TestSuffix, -1L)
            }
            else
            {
                setLongParameter(ForceManualTextSendingForMessageId + TestSuffix, value)
            }
        }

        val defaultContactsSorting: ContactSortingTypes
            get()
            {
                // The value -1 means nothing has been stored. A stored number that matches no
                // ContactSortingTypes entry also falls back to FIRST_NAME.
                val parameterValue = getIntParameter(DefaultContactsSorting + TestSuffix, -1)

                if (parameterValue < 0)
                {
                    return ContactSortingTypes.FIRST_NAME
                }

                return ContactSortingTypes.values().firstOrNull { it.type == parameterValue } ?: ContactSortingTypes.FIRST_NAME
            }

        suspend fun setDefaultContactsSorting(sortingType: ContactSortingTypes)
        {
            setIntParameter(DefaultContactsSorting + TestSuffix, sortingType.type)
            // The DeviceContactsProvider caches are dropped only after the new sorting value is
            // saved, so they are rebuilt once the change is in place.
            DeviceContactsProvider.clearCaches()
        }

        // Returns the first cached row with this exact name, or null when the list is not loaded
        // or has no such row.
        private fun getParameter(parameterName: String): Setting?
        {
            return DbSettings?.firstOrNull { it.name == parameterName }
        }

        private fun getIntParameter(parameterName: String, defaultValue: Int): Int
        {
            // The default applies only when the row is missing. A row written by a string or long
            // setter has data_int set to 0, so reading it here gives 0, not the default.
            return getParameter(parameterName)?.data_int ?: defaultValue
        }

        private fun getStringParameter(parameterName: String, defaultValue: String): String
        {
            return getParameter(parameterName)?.data_string ?: defaultValue
        }

        private fun getLongParameter(parameterName: String, defaultValue: Long): Long
        {
            return getParameter(parameterName)?.data_long ?: defaultValue
        }

        // The default is 1, so an install with no version row counts as version 1 and gets
        // migrated by doMigrations.
        private val settingsVersion: Int
            get() = getIntParameter(SettingsVersion + TestSuffix, 1)

        suspend fun setSettingsVersion(version: Int)
        {
            setIntParameter(SettingsVersion + TestSuffix, version)
        }

        fun initAndroidId(context: Context)
        {
            // Reads the platform ANDROID_ID through the content resolver and keeps it for the
            // androidId getter.
            AndroidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        // Creates the id lazily. When the row is missing or empty, a random UUID is generated,
        // persisted and returned, so after resetBasicSettings the next call yields a fresh id.
        // Returns an empty string and stores nothing while settings are not loaded.
        suspend fun getInstallationId(): String
        {
            return if (DbSettings != null)
            {
                var uniqueId = DbSettings?.firstOrNull { it.name == InstallationId + TestSuffix }
                if (uniqueId == null || uniqueId.data_string.isEmpty())
                {
                    val newUUID = UUID.randomUUID().toString()
                    setInstallationId(newUUID)
                    newUUID
                }
                else
                {
                    uniqueId.data_string
                }
            }
            else
            {
                ""
            }
        }

        // Generates and stores a random UUID token only when settings are loaded and no non-empty
        // token exists yet. Later calls leave an existing token unchanged.
        suspend fun initServiceApiToken()
        {
            if (DbSettings != null)
            {
                var apiToken = DbSettings?.firstOrNull { it.name == ServiceApiToken + TestSuffix }
                if (apiToken == null || apiToken.data_string.isEmpty())
                {
                    val newToken = UUID.randomUUID().toString()
                    setStringParameter(ServiceApiToken + TestSuffix, newToken)
                }
            }
        }

        // Read-only view of the token. It is empty until initServiceApiToken has stored one or
        // while settings are not loaded.
        val serviceApiToken: String
            get()
            {
                if (DbSettings != null)
                {
                    var apiToken = DbSettings?.firstOrNull { it.name == ServiceApiToken + TestSuffix }
                    return if (apiToken == null || apiToken.data_string.isEmpty())
                    {
                        ""
                    }
                    else
                    {
                        apiToken.data_string
                    }
                }
                else
                {
                    return ""
                }
            }

        private suspend fun setInstallationId(uniqueID: String)
        {
            setStringParameter(InstallationId + TestSuffix, uniqueID)
        }

        // Null in three cases: the list is not loaded, the row is missing, or the row holds an
        // empty string. So setUserId("") reads back as null.
        val userId: String?
            get()
            {
                return if (DbSettings != null)
                {
                    var userId = DbSettings?.firstOrNull { it.name == UserId + TestSuffix }
                    if (userId != null && userId.data_string.isNotEmpty())
                    {
                        userId.data_string
                    }
                    else
                    {
                        null
                    }
                }
                else
                {
                    null
                }
            }

        suspend fun setUserId(userId: String)
        {
            setStringParameter(UserId + TestSuffix, userId)
        }

        fun getPurchaseTime(): Long
        {
            return getLongParameter(PurchaseTime + TestSuffix, 0L)
        }

        suspend fun setPurchaseTime(time: Long)
        {
            // The purchase time only moves forward. With 1000 stored, a call with 900 is ignored
            // and a call with 1200 is saved.
            if (time > getPurchaseTime())
            {
                setLongParameter(PurchaseTime + TestSuffix, time)
            }
        }

        fun getExpirationTime(): Long
        {
            return getLongParameter(ExpirationTime + TestSuffix, 0L)
        }

        suspend fun setExpirationTime(time: Long)
        {
            // An expiration is stored only when it is later than the recorded purchase time. With
            // no purchase time recorded, that is 0, so any positive value passes.
            if (time > getPurchaseTime())
            {
                setLongParameter(ExpirationTime + TestSuffix, time)
            }
        }

        // Each typed setter writes zero or an empty string into the other two columns, so a row
        // only holds a meaningful value in the column its setter used.
        private suspend fun setIntParameter(name: String, intParam: Int)
        {
            setParameterSuspend(name, intParam, 0L, "")
        }

        private suspend fun setLongParameter(name: String, longParam: Long)
        {
            setParameterSuspend(name, 0, longParam, "")
        }

        private suspend fun setStringParameter(name: String, stringParam: String)
        {
            setParameterSuspend(name, 0, 0L, stringParam)
        }

        // Single write path for every setting. It updates or inserts the row in the database and
        // keeps the DbSettings cache in step with it.
        private suspend fun setParameterSuspend(name: String, intParam: Int, longParam: Long, stringParam: String)
        {
            val foundSettingsParam = DbSettings?.firstOrNull { it.name == name }
            if (foundSettingsParam != null)
            {
                // The cached setting is updated in place, so no reload is needed
                foundSettingsParam.data_int = intParam
                foundSettingsParam.data_string = stringParam
                foundSettingsParam.data_long = longParam
                // The same object that sits in the cache is passed to update, so the database row
                // matches the in-memory values just assigned.
                val dao = ReachDatabase.getInstance().settingDao()
                dao.update(foundSettingsParam)
            }
            else
            {
                // The reload after the insert puts the new row into the cache. Without it, the
                // next write of this name would not find the row and would insert another one.
                val newSetting = SettingHelper.createObject(name, intParam, longParam, stringParam)
                val dao = ReachDatabase.getInstance().settingDao()
                dao.insert(newSetting)
                loadSettings()
            }
        }

        val enterpriseLicenseExpirationDate: String

            get()
        {
            // Returns an empty string when the row is missing.
            val result = getStringParameter(EnterpriseLicenseExpirationDate + TestSuffix, "")
            return if (result.isNotEmpty())
            {
                result
            }
            else
            {
                ""
            }
        }

        suspend fun setEnterpriseLicenseExpirationDate(expirationDate: String)
        {
            setStringParameter(EnterpriseLicenseExpirationDate + TestSuffix, expirationDate)
        }

        suspend fun loadSettings()
        {
            // Replaces the whole cached list with every row the DAO returns. Rows changed in the
            // database through other paths show up only after this runs again.
            val dao = ReachDatabase.getInstance().settingDao()
            DbSettings = dao.getAll()
        }

        suspend fun setSmtpAutomationState(enable: Boolean)
        {
            // Stored as 1 or 0 through getBooleanIntValue. The getter below treats only 1 as
            // enabled.
            setIntParameter(SmtpEnableAutomation + TestSuffix, getBooleanIntValue(enable))
        }

        val isSmtpAutomationEnabled: Boolean

            get()
        {
            return DbSettings?.firstOrNull { it.name == SmtpEnableAutomation + TestSuffix }?.data_int == 1
        }

        suspend fun setSmtpSettings(smtpSettings: SmtpSettings)
        {
            // The cache is set before the JSON is persisted, so the smtpSettings getter returns
            // the new object at once, without parsing.
            CurrentSmtpSettings = smtpSettings
            // Gson serialises the whole object into one string column, and the getter turns it
            // back into an object with SmtpSettings.fromJson.
            val json = Gson().toJson(smtpSettings)
            setStringParameter(SmtpSettingsKey + TestSuffix, json)
        }

        val smtpSettings: SmtpSettings?
            get()
        {
            // A cached object wins over the stored JSON, so the string is parsed at most once
            // until setSmtpSettings replaces the object.
            if (CurrentSmtpSettings != null)
            {
                return CurrentSmtpSettings
            }

            if (DbSettings != null)
            {
                var jsonSetting = DbSettings?.firstOrNull { it.name == SmtpSettingsKey + TestSuffix }
                // A missing row or an empty JSON string both mean no SMTP settings are configured,
                // and the getter returns null.
                if (jsonSetting != null && jsonSetting.data_string.isNotEmpty())
                {
                    val result = SmtpSettings.fromJson(jsonSetting.data_string)
                    CurrentSmtpSettings = result
                    return result
                }
                else
                {
                    return null
                }
            }
            else
            {
                return null
            }
        }

        suspend fun setLicenseMessageAsShown()
        {
            setIntParameter(IsLicenseMessageShown + TestSuffix, 1)
        }

        fun isLicenseMessageShown(): Boolean
        {
            return DbSettings?.firstOrNull { it.name == IsLicenseMessageShown + TestSuffix }?.data_int == 1
        }

        fun isTextAttachmentsEnabled(): Boolean
            {
                // Defaults to enabled. A missing row reads as 1, so the method returns true until
                // the flag is explicitly set to 0.
                return (DbSettings?.firstOrNull { it.name == IsTextAttachmentsEnabled + TestSuffix }?.data_int ?: 1) == 1
            }

        suspend fun setTextAttachmentsState(enable: Boolean)
        {
            setIntParameter(IsTextAttachmentsEnabled + TestSuffix, getBooleanIntValue(enable))
        }

        val isAutomaticBackupsEnabled: Boolean
            get()
            {
                // Defaults to enabled when no row exists.
                return (DbSettings?.firstOrNull { it.name == UseAutomaticBackups + TestSuffix }?.data_int ?: 1) == 1
            }

        suspend fun setAutomaticBackupsState(enable: Boolean)
        {
            setIntParameter(UseAutomaticBackups + TestSuffix, getBooleanIntValue(enable))
        }

        val isEmbedBackupAttachmentsEnabled: Boolean
            get()
            {
                // Unlike automatic backups, this defaults to disabled: a missing row gives false.
                return DbSettings?.firstOrNull { it.name == UseManualBackupAttachments + TestSuffix }?.data_int == 1
            }

        suspend fun setEmbeddingBackupAttachmentsState(enable: Boolean)
        {
            setIntParameter(UseManualBackupAttachments + TestSuffix, getBooleanIntValue(enable))
        }

        fun disableSmsBodyForMms(): Boolean
        {
            // A stored value always overrides the default worked out from the device.
            val disableSmsBodyForMms = DbSettings?.firstOrNull { it.name == DisableSmsBodyForMms + TestSuffix }
            if (disableSmsBodyForMms != null)
            {
                return disableSmsBodyForMms.data_int == 1
            }

            // With no stored value, the default depends on the device manufacturer. The comparison
            // ignores case, and one specific manufacturer name yields false while every other
            // device yields true.
            return !(Build.MANUFACTURER.equals("OnePlus", true))
        }

        suspend fun disableSmsBodyForMms(disable: Boolean)
        {
            setIntParameter(DisableSmsBodyForMms + TestSuffix, getBooleanIntValue(disable))
        }

        fun disableMmsBodyForSms(): Boolean
        {
            // Defaults to true when no row exists.
            return (DbSettings?.firstOrNull { it.name == DisableMmsBodyForSms + TestSuffix }?.data_int ?: 1) == 1
        }

        suspend fun disableMmsBodyForSms(disable: Boolean)
        {
            setIntParameter(DisableMmsBodyForSms + TestSuffix, getBooleanIntValue(disable))
        }

        fun disableMmsAddress(): Boolean
        {
            val disableMmsAddress = DbSettings?.firstOrNull { it.name == DisableMmsAddress + TestSuffix }
            if (disableMmsAddress != null)
            {
                return disableMmsAddress.data_int == 1
            }

            // With no stored value, the default is true only for one manufacturer name, compared
            // without regard to case, and false on all other devices.
            if (Build.MANUFACTURER.equals("Google", true))
            {
                return true
            }
            else
            {
                return false
            }
        }

        suspend fun disableMmsAddress(disable: Boolean)
        {
            setIntParameter(DisableMmsAddress + TestSuffix, getBooleanIntValue(disable))
        }

        fun isSmsAutomationEnabled(context: Context?): Boolean
        {
            // True only when the stored flag is 1. doMigrationToVersion2 writes this flag when it
            // migrates from version 1.
            return DbSettings?.firstOrNull { it.name == TextEnableAutomation + TestSuffix }?.data_int == 1
        }

        suspend fun setSmsAutomationState(enable: Boolean)
        {
            // Calls setParameterSuspend directly with the int in data_int. The effect is the same
            // as going through setIntParameter.
            setParameterSuspend(TextEnableAutomation + TestSuffix, getBooleanIntValue(enable), 0L, "")
        }

        suspend fun setSendingDelay(sendingDelay: Int)
        {
            setIntParameter(SendingDelay + TestSuffix, sendingDelay)
        }

        fun getSendingDelay(): Int
        {
            val delay = DbSettings?.firstOrNull { it.name == SendingDelay + TestSuffix }

            // Falls back to ReachConstants.DEFAULT_SENDING_DELAY when no delay has been stored.
            // The setter stores any int without checking its range.
            return delay?.data_int ?: ReachConstants.DEFAULT_SENDING_DELAY
        }

        val sentRatedTemplateCount: Int
            get()
            {
                val sentRatedTemplateCount = DbSettings?.firstOrNull { it.name == SentRatedTemplateCount + TestSuffix }
                return sentRatedTemplateCount?.data_int ?: 0
            }

        suspend fun incrementSentRatedTemplateCount()
        {
            // Reads the count from the cache and writes it back plus one, so a stored 2 becomes 3,
            // and a missing row becomes 1.
            setIntParameter(SentRatedTemplateCount + TestSuffix, sentRatedTemplateCount + 1)
        }

        suspend fun cleanSentRatedTemplateCount()
        {
            setIntParameter(SentRatedTemplateCount + TestSuffix, 0)
        }

        val lastQueuedRatingDate: Long?

            get()
        {
            val parameterValue = getLongParameter(LastQueuedRatingDate + TestSuffix, 0L)
            // Zero or negative counts as never queued. The setter ignores null, so it cannot clear
            // a date once it is stored.
            return if (parameterValue > 0) parameterValue else null
        }

        suspend fun setLastQueuedRatingDate(date: Long?)
        {
            if (date != null)
            {
                setLongParameter(LastQueuedRatingDate + TestSuffix, date)
            }
        }

        val canAskForRating: Boolean

            get()
        {
            val canAskForRating = DbSettings?.firstOrNull { it.name == CanAskForRating + TestSuffix }
            // Defaults to true when no row exists. A stored 0 turns asking off.
            return if (canAskForRating != null) canAskForRating.data_int == 1 else true
        }

        suspend fun setCanAskForRating(value: Boolean)
        {
            setIntParameter(CanAskForRating + TestSuffix, getBooleanIntValue(value))
        }

        fun getDefaultLine(): Int
        {
            // Falls back to ReachConstants.DEFAULT_PHONE_LINE when no line index has been stored.
            return getIntParameter(DefaultLine + TestSuffix, ReachConstants.DEFAULT_PHONE_LINE)
        }

        suspend fun setDefaultLine(lineIndex: Int)
        {
            setIntParameter(DefaultLine + TestSuffix, lineIndex)
        }

        suspend fun setDefaultDestination(destinationType: DestinationTypes)
        {
            setIntParameter(DefaultDestination + TestSuffix, destinationType.type)
        }
        val defaultDestination: DestinationTypes
            get()
        {
            val defaultDestination = DbSettings?.firstOrNull { it.name == DefaultDestination + TestSuffix }
            // With no stored row the destination is SMS. Otherwise the stored int is converted by
            // DestinationTypes.fromInt.
            if (defaultDestination != null)
            {
                return DestinationTypes.fromInt(defaultDestination.data_int)
            }
            else
            {
                return DestinationTypes.SMS
            }
        }

        suspend fun resetBasicSettings()
        {
            // Both values are cleared to an empty string. After this, userId reads as null and
            // getInstallationId generates a new UUID on its next call.
            setUserId("")
            setInstallationId("")
        }

        val isSetSendTextMultipleAttachmentSeparately: Boolean

            get()
        {
            var sendTextMultipleAttachmentSeparately = DbSettings?.firstOrNull { it.name == SendTextMultipleAttachmentSeparately + TestSuffix }
            return if (sendTextMultipleAttachmentSeparately != null)
            {
                // Any non-zero value counts as true here, whereas most other flags in this object
                // need exactly 1. A missing row also gives true.
                sendTextMultipleAttachmentSeparately.data_int != 0
            }
            else
            {
                true
            }
        }

        suspend fun setSendTextMultipleAttachmentSeparately(sendSeparately: Boolean)
        {
            setIntParameter(SendTextMultipleAttachmentSeparately + TestSuffix, getBooleanIntValue(sendSeparately))
        }

        suspend fun setSkippedVersion(version: String)
        {
            setStringParameter(SkippedVersion + TestSuffix, version)
        }

        fun getSkippedVersion(): String
        {
            // Returns an empty string when no version has been skipped.
            val skippedVersion = DbSettings?.firstOrNull { it.name == SkippedVersion + TestSuffix }
            if (skippedVersion != null)
            {
                return skippedVersion.data_string
            }
            return ""
        }

        fun isSendingDialogDisabled(): Boolean
        {
            // Disabled only when the stored int is exactly 1. The default of 0 keeps the dialog
            // enabled.
            return getIntParameter(IsSendingDialogDisabled + TestSuffix, 0) == 1
        }

        suspend fun setSendingDialogDisabled(disable: Boolean)
        {
            setIntParameter(IsSendingDialogDisabled + TestSuffix, getBooleanIntValue(disable))
        }

        val totalContactsCreated: Long

            get()
        {
            // Lifetime counters live in data_long and default to 0. populateVariables seeds them
            // when they are still 0.
            return getLongParameter(TotalContactsCreated + TestSuffix, 0L)
        }

        suspend fun setTotalContactsCreated(totalContacts: Long)
        {
            // Writes the count straight to data_long through setParameterSuspend, zeroing the int
            // and string columns.
            setParameterSuspend(TotalContactsCreated + TestSuffix, 0, totalContacts, "")
        }

        val totalGroupsCreated: Long

            get()
        {
            return getLongParameter(TotalGroupsCreated + TestSuffix, 0L)
        }

        suspend fun setTotalGroupsCreated(totalGroups: Long)
        {
            setParameterSuspend(TotalGroupsCreated + TestSuffix, 0, totalGroups, "")
        }

        val sentMessagesCount: Long

            get()
        {
            return getLongParameter(SentMessagesCount + TestSuffix, 0L)
        }

        suspend fun setSentMessagesCount(count: Long)
        {
            setParameterSuspend(SentMessagesCount + TestSuffix, 0, count, "")
        }

        val totalMessagesSent: Long

            get()
        {
            return getLongParameter(TotalSentMessages + TestSuffix, 0L)
        }

        suspend fun setTotalMessagesSent(count: Long)
        {
            setParameterSuspend(TotalSentMessages + TestSuffix, 0, count, "")
        }

        suspend fun doMigrations(context: Context)
        {
            // Only a stored version of 1 is migrated. populateVariables runs on every call,
            // whatever the version.
            if (settingsVersion == 1)
            {
                doMigrationToVersion2(context)
            }
            populateVariables()
        }

        // Seeds each lifetime counter from its table's current row count, but only while the
        // counter is still 0 and the count is positive. For example, a stored 0 with 12 groups
        // becomes 12, while a stored 5 stays 5.
        private suspend fun populateVariables()
        {
            val db = ReachDatabase.getInstance()
            if (totalGroupsCreated == 0L)
            {
                val totalGroups = db.groupDao().countAllGroups()
                if (totalGroups > 0)
                {
                    setTotalGroupsCreated(totalGroups.toLong())
                }
            }

            if (totalContactsCreated == 0L)
            {
                val totalContacts = db.contactDao().countAllContacts()
                if (totalContacts > 0)
                {
                    setTotalContactsCreated(totalContacts.toLong())
                }
            }

            if (totalMessagesSent == 0L)
            {
                // Counts only queue messages whose state is SENT, not every queued message.
                val totalSentMessages = db.queueMessageDao().countAllByState(MessageState.SENT)
                if (totalSentMessages > 0)
                {
                    setTotalMessagesSent(totalSentMessages.toLong())
                }
            }
        }

        private suspend fun doMigrationToVersion2(context: Context)
        {
            // SMS automation is enabled only when the extension package is installed
            val hasExtensionPackage = PackageHelper.isExtensionPackageInstalled(context)
            // The automation flag is written before the version number. If the process stops in
            // between, the version still reads 1 and this migration runs again on the next
            // doMigrations.
            setSmsAutomationState(hasExtensionPackage)
            setSettingsVersion(2)
        }

        fun getAnalyticsBundle(): Bundle
        {
            var bundle = Bundle()
            // Adds the literal text null when there is no user id, so the key is always present in
            // the bundle.
            bundle.putString("user_id", userId ?: "null")
            return bundle
        }

        fun getCanShowFccWarning(): Boolean
        {
            return (DbSettings?.firstOrNull { it.name == CanShowFccWarning + TestSuffix }?.data_int ?: 1) == 1
        }

        suspend fun setCanShowFccWarning(value: Boolean)
        {
            setIntParameter(CanShowFccWarning + TestSuffix, getBooleanIntValue(value))
        }

        fun getMmsImageQuality(): ImageQualityTypes
        {
            val parameter = DbSettings?.firstOrNull { it.name == MmsImageQualityType + TestSuffix }
            // With no stored row this returns ImageQualityTypes.getDefault(). Otherwise the stored
            // int is converted by ImageQualityTypes.fromInt.
            return if (parameter != null)
            {
                return ImageQualityTypes.fromInt(parameter.data_int)
            }
            else
            {
                ImageQualityTypes.getDefault()
            }
        }

        suspend fun setMmsImageQuality(imageQualityType: ImageQualityTypes)
        {
            // Stores the enum's type number in data_int, and getMmsImageQuality reads it back from
            // there.
            setIntParameter(MmsImageQualityType + TestSuffix, imageQualityType.type)
        }

        // Maps true to 1 and false to 0, matching the getters that test the stored int against 1.
        private fun getBooleanIntValue(value: Boolean): Int
        {
            return if (value) 1 else 0
        }
    }
}
