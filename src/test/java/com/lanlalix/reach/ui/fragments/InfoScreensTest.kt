/*
 * Checks the drawer's information screens, web pages, contact mail and the extension update
 * prompt, all opened through the drawer path in StartScreens. Before each test
 * TestAppServer.server is read and UpdateHelper's static request time is cleared by reflection. An
 * installed extension is faked with a PackageInfo on the shadow package manager. Whether a prompt
 * appeared is judged by comparing ShadowDialog's count of shown dialogs before and after.
 */
package com.lanlalix.reach.ui.fragments

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import com.lanlalix.reach.R
import com.lanlalix.reach.StartScreens
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.helpers.UpdateHelper
import com.lanlalix.reach.library.core.ReachConstants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest : ScreenTestSupport() {

    @Before
    fun startServerAndForgetTheLastUpdateCheck() {
        TestAppServer.server
        // The throttle lives in UpdateHelper for the whole process; each test starts as a fresh launch does.
        UpdateHelper::class.java.getDeclaredField("versionInformationRequestedAt").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Goes through the drawer's own route, which is where the update check runs in these tests.
     */
    private fun pickFromDrawer(itemId: Int) = StartScreens.openFromDrawer(activity, itemId)

    /**
     * Only the package name and version name are set; the tests expect the server's
     * EXTENSION_VERSION to be offered over the installed one.
     */
    private fun installExtension(version: String) {
        shadowOf(activity.packageManager).installPackage(
            PackageInfo().apply { packageName = ReachConstants.EXTENSION_PACKAGE; versionName = version }
        )
    }

    @Test
    fun termsOfUseAndPrivacyPolicyFromTheDrawerLoadTheirPages() {
        pickFromDrawer(R.id.nav_terms_of_use)
        val terms: TermsOfUseFragment = screen()
        assertEquals(activity.getString(R.string.url_terms_of_use), shadowOf(terms.binding.webView).lastLoadedUrl)

        pickFromDrawer(R.id.nav_privacy_policy)
        val privacy: PrivacyPolicyFragment = screen()
        assertEquals(activity.getString(R.string.url_privacy_policy), shadowOf(privacy.binding.webView).lastLoadedUrl)
    }

    @Test
    fun contactUsComposesAnEmailWithTheDeviceDetails() {
        // Set before the screen opens so the composed body carries it.
        io { ReachSettings.setUserId("user-42") }
        pickFromDrawer(R.id.nav_contact_us)

        screen<ContactUsFragment>().binding.btnContactUs.performClick()

        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:", email.dataString)
        // The recipient array must hold exactly one address.
        assertArrayEquals(arrayOf("feedback@app.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val body = email.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is passed as the failure message so a mismatch shows what was written.
        assertTrue(body, body.contains("# User ID: user-42") && body.contains("# Device ID: robolectric-device"))
    }

    @Test
    fun withoutAnEmailAppContactUsSaysWhereToWrite() {
        // With this set, startActivity throws when no activity resolves the intent, which stands
        // for a phone without a mail app.
        shadowOf(activity.application).checkActivities(true)
        pickFromDrawer(R.id.nav_contact_us)

        screen<ContactUsFragment>().binding.btnContactUs.performClick()
        idle()

        assertEquals("Mail App not Found", latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }

    @Test
    fun aNewerExtensionVersionIsOfferedAndSkippingItIsRemembered() {
        installExtension("1.0.19")
        // Counting shown dialogs first lets the wait detect a new one rather than any earlier
        // dialog.
        val before = ShadowDialog.getShownDialogs().size

        pickFromDrawer(R.id.nav_help)
        waitUntil("the update dialog opens") { ShadowDialog.getShownDialogs().size > before }
        val description = latestDialog().findViewById<TextView>(R.id.text_view_description).text.toString()
        assertTrue(description, description.contains(TestAppServer.EXTENSION_VERSION))

        // The negative button is the skip choice; the offered version is stored as skipped.
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(TestAppServer.EXTENSION_VERSION, ReachSettings.getSkippedVersion())
    }

    @Test
    fun theUpdateCheckNeedsTheExtensionAndRunsOnceADay() {
        val before = ShadowDialog.getShownDialogs().size
        pickFromDrawer(R.id.nav_help)
        // Without the extension installed, opening a screen shows no dialog.
        assertEquals("no extension: no check", before, ShadowDialog.getShownDialogs().size)

        installExtension("1.0.19")
        // A different drawer entry also triggers the check once the extension is present.
        pickFromDrawer(R.id.nav_contact_us)
        waitUntil("the update dialog opens") { ShadowDialog.getShownDialogs().size == before + 1 }
        clickLatestDialogButton(DialogInterface.BUTTON_NEUTRAL) // Later

        pickFromDrawer(R.id.nav_terms_of_use)
        assertEquals(R.id.nav_terms_of_use, currentDestinationId())
        // The request time recorded by the earlier check keeps a third screen from prompting
        // again.
        assertEquals("checked already today", before + 1, ShadowDialog.getShownDialogs().size)
    }
}
