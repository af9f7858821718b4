/*
 * Robolectric tests that drive the settings screen the way a user does and check that each change
 * reaches ReachSettings and the settings table. Most tests change a control, restart MainActivity
 * so that ReachSettings is reloaded from the database, and then check both the static setting and
 * the reopened control. Database work goes through io, and asynchronous results are awaited with
 * waitUntil. Dialogs are answered with the ScreenTestSupport helpers. Backup tests share the
 * process-wide BackupController, so it is reset before each test; extension tests register a fake
 * extension package with the shadow package manager.
 */
package com.lanlalix.reach.ui.fragments

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlalix.reach.MainActivity
import com.lanlalix.reach.R
import com.lanlalix.reach.StartScreens
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.BackupController
import com.lanlalix.reach.core.database.TestDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.helpers.UpdateHelper
import com.lanlalix.reach.ui.controls.BackupItem
import java.io.File
import java.util.Date
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest : ScreenTestSupport() {
    /**
     * The package that installExtension registers, and the component package the configure button
     * is expected to launch.
     */
    private val extensionPackage = "com.lanlalix.reach.extension"

    /**
     * The field is looked up by name through reflection, so renaming it in BackupController makes
     * getDeclaredField throw and every test fail in setup.
     */
    @Before
    fun freshBackupController() {
        // The controller is process-wide and caches the backup folder's listing; each test
        // starts with a new one, as a new process would.
        BackupController::class.java.getDeclaredField("backupController").apply { isAccessible = true }.set(null, null)
    }

    /** MainActivity → drawer → Settings. */
    private fun settings(): SettingsFragment {
        StartScreens.openFromDrawer(activity, R.id.nav_settings)
        // Checking the destination here reports a failed navigation at once, rather than through a
        // wrong or missing fragment later.
        assertEquals(R.id.nav_settings, currentDestinationId())
        return screen()
    }

    /** A new start of the app: MainActivity reloads ReachSettings from the database. */
    private fun restartAndOpenSettings(): SettingsFragment {
        // Replaces the activity field, so screen(), latestDialog() and shadowOf(activity) all act
        // on the new instance from here on.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the work the new activity posted while starting run before the drawer is used.
        idle()
        return settings()
    }

    /**
     * Registers only the package name and version, with no activities; installLaunchableExtension
     * adds a launcher activity on top of this.
     */
    private fun installExtension(version: String = "1.0.13") {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            PackageInfo().apply { packageName = extensionPackage; versionName = version }
        )
    }

    /**
     * Returns null until the row has been written, which is why waitUntil conditions test it
     * against null first.
     */
    private fun stored(name: String) = io { db.settingDao().get(name) }

    /**
     * Where automatic backups land; the backup tests count the files in it.
     */
    private fun backupFolder() = File(activity.filesDir, "backups")

    /**
     * A group, one contact in it and one draft template: the export and restore tests look for
     * these three strings.
     */
    private fun addFamilyWithATemplate() = io {
        val groupId = db.groupDao().insert(GroupHelper.createObject("Family", null))
        db.contactDao().insert(TestDatabase.contact(groupId, "Ann", "555 0100"))
        db.messageDao().insert(Message(0, "Hi", "Dinner at eight", MessageState.DRAFT, Date(), Date()))
    }

    /**
     * Empties contacts, groups and templates but leaves the settings rows, so a restore starts
     * from empty data tables while the app's settings stay as they were.
     */
    private fun clearData() = io { db.backupDao().deleteAllContacts(); db.backupDao().deleteAllGroups(); db.backupDao().deleteAllMessages() }

    @Test
    fun theDefaultContactSortingIsKept() {
        val fragment = settings()
        // The screen writes the loaded value back when it opens.
        waitUntil("the opening value is stored") { stored("default_contacts_sorting") != null }
        val lastName = activity.getString(R.string.settings_fragment_sort_by_last_name)

        // Setting the text is enough to fire the screen's change handling, just as picking the
        // entry from the drop-down would.
        fragment.binding.partDefaultSorting.autoCompleteTextSortContactsBy.setText(lastName)
        // The write happens off the main thread, so the test polls until the stored number matches
        // the last-name sorting type.
        waitUntil("the sorting is stored") { stored("default_contacts_sorting")!!.data_int == ContactSortingTypes.LAST_NAME.type }

        // The check runs after a restart, so a value that lived only in memory would fail here.
        val reopened = restartAndOpenSettings()
        assertEquals(ContactSortingTypes.LAST_NAME, ReachSettings.defaultContactsSorting)
        assertEquals(lastName, reopened.binding.partDefaultSorting.autoCompleteTextSortContactsBy.text.toString())
    }

    @Test
    fun theDefaultSendingMethodIsKept() {
        val email = activity.getString(R.string.destination_type_email)

        settings().binding.partGeneral.autoCompleteTextDefaultSendingMethod.setText(email)

        val reopened = restartAndOpenSettings()
        assertEquals(DestinationTypes.EMAIL, ReachSettings.defaultDestination)
        assertEquals(email, reopened.binding.partGeneral.autoCompleteTextDefaultSendingMethod.text.toString())
    }

    @Test
    fun turningTextAttachmentsOffIsKept() {
        // One click must turn the option off, so this test expects text attachments to be on by
        // default.
        settings().binding.partGeneral.checkBoxUseAttachmentsInTextMessages.performClick()

        val reopened = restartAndOpenSettings()
        assertFalse(ReachSettings.isTextAttachmentsEnabled())
        assertFalse(reopened.binding.partGeneral.checkBoxUseAttachmentsInTextMessages.isChecked)
    }

    @Test
    fun theMailServerSettingsAreKept() {
        val smtp = settings().binding.partSmtp
        smtp.editTextSmtpServerHost.setText("mail.example.org")
        smtp.editTextSmtpServerPort.setText("587")
        smtp.editTextSmtpSendFromEmail.setText("ann@example.org")
        smtp.editTextSmtpServerUsername.setText("ann")
        smtp.editTextSmtpServerPassword.setText("secret")
        // Set directly without a click, so no change listener for the box runs here; only the
        // stored result after the restart is checked.
        smtp.checkBoxSmtpUseSslTls.isChecked = true
        // The mail server is turned on last, after host and sender are filled, because enabling it
        // without a sender is refused.
        smtp.checkBoxSmtpUseMailServer.performClick()

        val reopened = restartAndOpenSettings().binding.partSmtp
        assertTrue(ReachSettings.isSmtpAutomationEnabled)
        assertTrue(reopened.checkBoxSmtpUseMailServer.isChecked)
        assertEquals(
            listOf("mail.example.org", "587", "ann@example.org", "ann", "secret"),
            listOf(reopened.editTextSmtpServerHost, reopened.editTextSmtpServerPort, reopened.editTextSmtpSendFromEmail,
                reopened.editTextSmtpServerUsername, reopened.editTextSmtpServerPassword).map { it.text.toString() }
        )
        assertTrue(reopened.checkBoxSmtpUseSslTls.isChecked)
        // All SMTP fields are kept together as one JSON string in a single settings row.
        assertTrue(stored("smtp_json_settings")!!.data_string.contains("mail.example.org"))
    }

    @Test
    fun theMailServerCannotBeEnabledWithoutASender() {
        val smtp = settings().binding.partSmtp
        smtp.editTextSmtpServerHost.setText("mail.example.org")

        smtp.checkBoxSmtpUseMailServer.performClick()

        // Refusal shows a dialog and leaves the box unchecked and automation off, both in the view
        // and in ReachSettings.
        assertTrue(latestDialog().isShowing)
        assertFalse(smtp.checkBoxSmtpUseMailServer.isChecked)
        assertFalse(ReachSettings.isSmtpAutomationEnabled)
    }

    @Test
    fun anSmtpPortOutOfRangeIsRefused() {
        val smtp = settings().binding.partSmtp

        // 70000 is above 65535, the largest TCP port number.
        smtp.editTextSmtpServerPort.setText("70000")

        assertTrue(latestDialog().isShowing)
        // The refused value is replaced in the field by 25, and the assertion after this checks
        // that the stored port is 25 as well.
        assertEquals("25", smtp.editTextSmtpServerPort.text.toString())
        assertEquals(25, ReachSettings.smtpSettings!!.port)
    }

    @Test
    fun theChosenSimLineIsKept() {
        val line = settings().binding.partSim.autoCompleteTextPhoneLine
        val sim2 = activity.getString(R.string.phone_line_2)
        // A non-null tag on the field is taken as the sign that the phone lines have loaded;
        // setting the text before that could find no matching line.
        waitUntil("the lines are loaded") { line.tag != null }

        line.setText(sim2)

        val reopened = restartAndOpenSettings().binding.partSim.autoCompleteTextPhoneLine
        waitUntil("the lines are loaded again") { reopened.tag != null }
        // Picking the second line stores 2.
        assertEquals(2, ReachSettings.getDefaultLine())
        assertEquals(sim2, reopened.text.toString())
    }

    @Test
    fun textAutomationAndTheSendingDelayAreKept() {
        // With the extension present, turning automation on needs no install dialog, unlike the
        // test that follows.
        installExtension()
        val part = settings().binding.partSendProcedure

        part.checkBoxUseSmsAutomation.performClick()
        part.editTextSendingDelay.setText("7")

        val reopened = restartAndOpenSettings().binding.partSendProcedure
        // The null argument is passed as it stands; the test only checks that automation reads as
        // on after the restart.
        assertTrue(ReachSettings.isSmsAutomationEnabled(null))
        assertEquals(7, ReachSettings.getSendingDelay())
        assertTrue(reopened.checkBoxUseSmsAutomation.isChecked)
        assertEquals("7", reopened.editTextSendingDelay.text.toString())
    }

    @Test
    fun textAutomationWithoutTheExtensionOffersTheInstallAndCancelTurnsItOff() {
        val part = settings().binding.partSendProcedure

        part.checkBoxUseSmsAutomation.performClick()
        // The negative button cancels the install offer, which must uncheck the box and leave
        // automation off.
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertFalse(part.checkBoxUseSmsAutomation.isChecked)
        assertFalse(ReachSettings.isSmsAutomationEnabled(null))
    }

    @Test
    fun installTheExtensionOpensItsStorePage() {
        val part = settings().binding.partSendProcedure
        // With no extension package installed, the screen shows its not-installed text.
        assertEquals(View.VISIBLE, part.textViewReachServiceNotInstalled.visibility)

        part.btnInstallService.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The store address comes from resources with a utm_source query naming the settings
        // screen.
        assertEquals(activity.getString(R.string.url_extension) + "?utm_source=app_settings", intent.dataString)
    }

    /**
     * Adds a launcher activity to the fake package, so the app can resolve a launch intent for the
     * extension.
     */
    private fun installLaunchableExtension() {
        installExtension()
        val launcher = ComponentName(extensionPackage, "$extensionPackage.MainActivity")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(launcher)
            addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    @Test
    fun configureTheExtensionHandsItTheApiToken() {
        installLaunchableExtension()
        val part = settings().binding.partSendProcedure
        // Nothing answers on the extension's port, so the probe ends with "not configured".
        waitUntil("the configure button shows") { part.btnConfigureService.visibility == View.VISIBLE }
        // Earlier starts from opening the screen are dropped, so nextStartedActivity returns the
        // intent the configure button sends.
        shadowOf(activity).clearNextStartedActivities()

        part.btnConfigureService.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(extensionPackage, intent.component!!.packageName)
        // The configure intent carries the app's service API token under the "set-api-token"
        // extra.
        assertEquals(ReachSettings.serviceApiToken, intent.getStringExtra("set-api-token"))
    }

    @Test
    fun configureAfterTheExtensionRefusedTheTokenHandsItTheToken() {
        installLaunchableExtension()
        // A server that reports a different token than the app's, closed by use when the test
        // ends.
        openExtensionServer("another app's token").use {
            val part = settings().binding.partSendProcedure
            waitUntil("the refusal is shown") {
                // The screen must first show the not-authorised text; only then is the configure
                // button expected to hand over the token again.
                part.textViewReachServiceNotConfigured.text.toString() == activity.getString(R.string.http_server_description_not_authorised_to_use_extension)
            }
            shadowOf(activity).clearNextStartedActivities()

            part.btnConfigureService.performClick()

            assertEquals(ReachSettings.serviceApiToken, shadowOf(activity).nextStartedActivity.getStringExtra("set-api-token"))
        }
    }

    @Test
    fun googleVoiceLoginOnlyTellsThatGoogleDiscontinuedIt() {
        val part = settings().binding.partGoogleVoice
        // The button appears only after the login state has been read, so the test waits for it
        // before clicking.
        waitUntil("the login state is shown") { part.btnGoogleVoiceLogin.visibility == View.VISIBLE }

        part.btnGoogleVoiceLogin.performClick()

        // The only result of the click checked here is the dialog's message text.
        val shown = latestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.message_worker_google_has_discontinued_the_third_party_api), shown)
    }

    @Test
    fun googleVoiceLogoutClearsTheSession() {
        val fragment = settings()
        val part = fragment.binding.partGoogleVoice
        waitUntil("the login state is shown") { part.btnGoogleVoiceLogin.visibility == View.VISIBLE }
        // A session left by an earlier login.
        CookieManager.getInstance().setCookie("https://voice.google.com", "SID=1")
        // Puts the screen into its logged-in state by hand, so that the logout button can be used
        // without a real login.
        fragment.updateGoogleVoiceElementsVisibility(true, "ann@example.org")

        part.btnGoogleVoiceLogout.performClick()
        confirmLatestDialog()

        // Logout must remove the stored session cookie and return the card to its logged-out text
        // and login button.
        assertEquals(null, CookieManager.getInstance().getCookie("https://voice.google.com"))
        assertEquals(View.VISIBLE, part.btnGoogleVoiceLogin.visibility)
        assertEquals(activity.getString(R.string.fragment_settings_google_voice_not_logged_in), part.textViewGoogleVoiceStatus.text.toString())
    }

    @Test
    fun theUpdateCardStillOffersASkippedVersionAndDownloadsIt() {
        installExtension("1.0.13")
        // Read only for its side effect; the value is dropped.
        TestAppServer.server
        // The version check runs at most once a day per process; this test starts a new day.
        UpdateHelper::class.java.getDeclaredField("versionInformationRequestedAt").apply { isAccessible = true }.set(null, null)
        settings()
        waitUntil("the update dialog shows") { latestDialog().isShowing }
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE) // Skip this version
        // Leaving settings lets the next settings() call build a new screen, which is what is
        // checked after the version was skipped.
        StartScreens.openFromDrawer(activity, R.id.nav_messages)

        val general = settings().binding.partGeneral
        // Skipping a version in the dialog still leaves the upgrade card on the settings screen.
        assertEquals(View.VISIBLE, general.linearLayoutUpgrade.visibility)
        general.btnUpgrade.performClick()
        confirmLatestDialog() // Update now

        // The download address is the one the test server gives in its version information.
        assertEquals("https://downloads.example/reach-extension.apk", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theFiveAdvancedTogglesAreKept() {
        settings().binding.partAdvanced.btnAdvancedSettings.performClick()
        idle()
        val sms = screen<AdvancedSettingsFragment>().binding.partSms
        // The defaults are recorded first, so the test checks that each toggle flipped and does
        // not depend on what the defaults are.
        val before = listOf(ReachSettings.disableSmsBodyForMms(), ReachSettings.disableMmsBodyForSms(),
            ReachSettings.disableMmsAddress(), ReachSettings.isSetSendTextMultipleAttachmentSeparately, ReachSettings.automationForceMms)

        listOf(sms.checkDisableSmsBodyForMms, sms.checkDisableMmsBodyForSms, sms.checkDisableMmsAddress, sms.checkSendTextAttachmentsSeparately,
            screen<AdvancedSettingsFragment>().binding.partAutomation.checkAutomationForceMms).forEach { it.performClick() }

        // After the restart the advanced screen is opened again, so both the reloaded
        // ReachSettings values and the rebuilt boxes are compared with the flipped defaults.
        restartAndOpenSettings().binding.partAdvanced.btnAdvancedSettings.performClick()
        idle()
        val reopened = screen<AdvancedSettingsFragment>().binding
        assertEquals(before.map { !it }, listOf(ReachSettings.disableSmsBodyForMms(), ReachSettings.disableMmsBodyForSms(),
            ReachSettings.disableMmsAddress(), ReachSettings.isSetSendTextMultipleAttachmentSeparately, ReachSettings.automationForceMms))
        assertEquals(before.map { !it }, listOf(reopened.partSms.checkDisableSmsBodyForMms, reopened.partSms.checkDisableMmsBodyForSms,
            reopened.partSms.checkDisableMmsAddress, reopened.partSms.checkSendTextAttachmentsSeparately,
            reopened.partAutomation.checkAutomationForceMms).map { it.isChecked })
    }

    @Test
    fun exportWritesTheBackupToTheChosenZip() {
        addFamilyWithATemplate()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "backup.zip")

        settings().binding.partBackup.btnBackupExport.performClick()
        // Peeks at the create-document request without taking it, so pickDocument can answer that
        // same request.
        val request = shadowOf(activity).peekNextStartedActivityForResult().intent
        // The suggested name is a timestamp, written as year_month_day - hour_minute_second,
        // followed by reach_backup.zip.
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("""\d{4}_\d\d_\d\d - \d\d_\d\d_\d\d - reach_backup\.zip""")))
        pickDocument(Uri.fromFile(file))
        // Opening a zip that is still being written or not yet created throws, so runCatching
        // turns that into false until the timestamp entry is present.
        waitUntil("the backup is written") { runCatching { ZipFile(file).use { it.getEntry("timestamp.txt") != null } }.getOrDefault(false) }

        // Groups, contacts and templates are all expected in backup.xml.
        val xml = ZipFile(file).use { zip -> zip.getInputStream(zip.getEntry("backup.xml")).reader().readText() }
        assertTrue(xml.contains("Family") && xml.contains("Ann") && xml.contains("Dinner at eight"))
    }

    @Test
    fun restoringAChosenZipBringsTheDataBack() {
        addFamilyWithATemplate()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "backup.zip")
        // Builds the backup file directly through BackupController, so only the import side goes
        // through the screen.
        io { BackupController.getInstance().export(activity, file.outputStream(), false) }
        clearData()

        settings().binding.partBackup.btnBackupImport.performClick()
        // Chooses the restore from a picked file rather than from the list of automatic backups.
        latestDialog().findViewById<View>(R.id.btn_manual_restore).performClick()
        pickDocument(Uri.fromFile(file))
        // Confirms the restore in the dialog that follows the file choice.
        confirmLatestDialog()

        // The import writes groups and contacts first and templates last, outside one transaction.
        waitUntil("the data is back") { io { db.messageDao().getAllMessages() }.map { it.message } == listOf("Dinner at eight") }
        assertEquals(listOf("Family"), io { db.groupDao().getAllGroups() }.map { it.name })
        assertEquals(listOf("Ann"), io { db.contactDao().getAllContacts() }.map { it.firstName })
    }

    @Test
    fun restoringAnAutomaticBackupBringsTheDataBack() {
        addFamilyWithATemplate()
        // One run of the backup scheduler's job.
        io { BackupController.getInstance().performAction(activity) }
        clearData()

        settings().binding.partBackup.btnBackupImport.performClick()
        val list = latestDialog().findViewById<LinearLayout>(R.id.linear_layout_backups)
        // Exactly one entry, the backup made above; the controller reset before each test keeps an
        // older cached listing out of the list.
        assertEquals(1, list.childCount)
        (list.getChildAt(0) as BackupItem).findViewById<Button>(R.id.btn_restore).performClick()
        // Lets the dialog opened by the restore button appear before it is confirmed.
        idle()
        confirmLatestDialog()

        assertEquals(listOf("Family"), io { db.groupDao().getAllGroups() }.map { it.name })
        assertEquals(listOf("Dinner at eight"), io { db.messageDao().getAllMessages() }.map { it.message })
    }

    @Test
    fun automaticBackupsTurnedOffMakeNoFileAndStayOff() {
        // One click turns automatic backups off, so this test expects them to be on by default.
        settings().binding.partBackup.checkBoxAutomaticBackups.performClick()

        val reopened = restartAndOpenSettings()
        assertFalse(reopened.binding.partBackup.checkBoxAutomaticBackups.isChecked)
        io { BackupController.getInstance().performAction(activity) }
        // list() gives null when the folder does not exist, which counts as no files.
        assertEquals(0, backupFolder().list()?.size ?: 0)

        reopened.binding.partBackup.checkBoxAutomaticBackups.performClick()
        io { BackupController.getInstance().performAction(activity) }
        // Turning the option back on makes the same job write exactly one file.
        assertEquals(1, backupFolder().list()!!.size)
    }

    /**
     * Answers the media permission request the screen just made: first it checks that exactly
     * READ_MEDIA_IMAGES was asked for, then delivers the result to the activity.
     */
    private fun answerMediaPermission(result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        // A grant is also recorded in the shadow application, so later permission checks agree
        // with the result; a denial only sends the result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun embeddingAttachmentsAsksForTheMediaPermissionAndIsKept() {
        // The click first shows an explanation dialog; only confirming it leads to the permission
        // request.
        settings().binding.partBackup.checkBoxBackupAttachments.performClick()

        confirmLatestDialog()
        answerMediaPermission(PackageManager.PERMISSION_GRANTED)

        val reopened = restartAndOpenSettings()
        assertTrue(ReachSettings.isEmbedBackupAttachmentsEnabled)
        assertTrue(reopened.binding.partBackup.checkBoxBackupAttachments.isChecked)
    }

    @Test
    fun embeddingAttachmentsIsTurnedOffWhenTheMediaPermissionIsRefused() {
        val part = settings().binding.partBackup
        part.checkBoxBackupAttachments.performClick()

        confirmLatestDialog()
        answerMediaPermission(PackageManager.PERMISSION_DENIED)

        // A refused permission must undo the click, both in the box and in ReachSettings.
        assertFalse(part.checkBoxBackupAttachments.isChecked)
        assertFalse(ReachSettings.isEmbedBackupAttachmentsEnabled)
    }
}
