/*
 * Drives the compose screen and several small screens under Robolectric, then checks the result in
 * the database, in settings, in the web view or in the current navigation destination. The compose
 * tests start from the drafts list through composeNew, which asserts that the composer opened
 * before any test touches it. The other tests navigate straight to their destination and take the
 * shown fragment from screen(). Database reads and settings writes go through io. Where a result
 * shows up only after the action, idle or waitUntil sits between the action and its check.
 */
package com.lanlalix.reach.ui.fragments

import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.library.core.enums.ImageQualityTypes
import com.lanlalix.reach.library.core.helpers.VersionHelper
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComposeAndSmallScreensTest : ScreenTestSupport() {

    /**
     * Opens the composer the way the drafts list's first floating button does. The destination
     * assertion fails the calling test here, rather than at a later and less clear step.
     */
    private fun composeNew(): ComposeFragment {
        navigate(R.id.nav_messages_draft)
        screen<BaseMessagesFragment<*>>().onFirstFloatingButtonClicked()
        idle()
        assertEquals(R.id.nav_compose, currentDestinationId())
        return screen()
    }

    /**
     * Reads every stored message through io, so tests can check what the composer wrote.
     */
    private fun messages() = io { db.messageDao().get() }

    @Test
    fun whatIsTypedInTheComposerIsSaved() {
        val compose = composeNew()

        compose.binding.editTextComposeSubject.setText("Party")
        compose.binding.editTextComposeMessage.setText("See you at eight")

        // No idle or wait sits between typing and reading, and there is no save action. The test
        // therefore expects the draft row to be written by the time setText returns.
        assertEquals(listOf("Party" to "See you at eight"), messages().map { it.subject to it.message })
    }

    @Test
    fun sendingAnEmptyMessageShowsAnErrorAndStays() {
        val compose = composeNew()

        // Nothing was typed, so the send handler is expected to set an error on the message field
        // and not navigate.
        compose.onMenuOptionsSend()

        assertNotNull(compose.binding.textInputLayoutComposeMessage.error)
        assertEquals(R.id.nav_compose, currentDestinationId())
    }

    @Test
    fun sendingAWrittenMessageOpensTheGroupPicker() {
        val compose = composeNew()
        compose.binding.editTextComposeMessage.setText("Hello")

        // With a non-empty body, sending moves on to picking groups. idle lets that navigation
        // finish before the destination is read.
        compose.onMenuOptionsSend()
        idle()

        assertEquals(R.id.nav_send_to_groups, currentDestinationId())
    }

    @Test
    fun deletingTheMessageRemovesItAndLeavesTheComposer() {
        val compose = composeNew()
        compose.binding.editTextComposeMessage.setText("Hello")

        compose.binding.btnRemoveMessage.performClick()
        // Removal asks for confirmation, so the row count and the return to drafts are checked
        // only after confirming.
        confirmLatestDialog()

        assertEquals(0, messages().size)
        assertEquals(R.id.nav_messages_draft, currentDestinationId())
    }

    @Test
    fun duplicatingTheMessageKeepsBothCopies() {
        // The draft is inserted directly and its returned id is passed as message_id. The composer
        // therefore opens an existing row that the duplicate can be made from.
        val id = io {
            db.messageDao().insert(Message(subject = "", message = "Hello", state = MessageState.DRAFT, createdAt = Date(), updatedAt = Date()))
        }
        navigate(R.id.nav_compose, bundleOf("message_id" to id))
        val compose: ComposeFragment = screen()

        compose.onMenuOptionsDuplicate()

        // Two rows with the same body are expected: the original stays, and the duplicate is a new
        // row.
        assertEquals(listOf("Hello", "Hello"), messages().map { it.message })
    }

    @Test
    fun choosingAnImageQualityStoresIt() {
        navigate(R.id.nav_advanced_settings)
        val fragment: AdvancedSettingsFragment = screen()
        // This is the label the dropdown shows for SMALL. Setting the field to this text is
        // expected to store the matching type in settings.
        val small = ImageQualityTypes.getTypeName(activity, ImageQualityTypes.SMALL)

        fragment.binding.partSms.autoCompleteTextImageQuality.setText(small)

        assertEquals(ImageQualityTypes.SMALL, ReachSettings.getMmsImageQuality())
    }

    @Test
    fun helpLoadsTheHelpPage() {
        navigate(R.id.nav_help)
        val fragment: HelpFragment = screen()

        // lastLoadedUrl is the address Robolectric records as last loaded into the web view; it is
        // compared with the help address resource.
        assertEquals(activity.getString(R.string.url_help), shadowOf(fragment.binding.webView).lastLoadedUrl)
    }

    @Test
    fun aPageThatFailsToLoadOffersARetryThatLoadsItAgain() {
        navigate(R.id.nav_help)
        val fragment: HelpFragment = screen()
        val webView = fragment.binding.webView

        // Builds a minimal request that differs only in URL and isForMainFrame, so the two error
        // calls below differ only in which frame failed.
        fun failed(mainFrame: Boolean) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(if (mainFrame) "https://help.invalid/" else "https://help.invalid/logo.png")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A host-lookup error, as when the device is offline. The same error object is reported
        // for both frames.
        val offline = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // A failed image leaves the loaded page in view; only the page itself failing offers a retry.
        shadowOf(webView).webViewClient.onReceivedError(webView, failed(mainFrame = false), offline)
        assertEquals(View.GONE, fragment.binding.partRetry.layoutRetry.visibility)
        shadowOf(webView).webViewClient.onReceivedError(webView, failed(mainFrame = true), offline)
        assertEquals(View.VISIBLE, fragment.binding.partRetry.layoutRetry.visibility)

        fragment.binding.partRetry.btnTryAgain.performClick()
        assertEquals(View.GONE, fragment.binding.partRetry.layoutRetry.visibility)
        // Try again is expected to hide the retry layout and call reload on the web view exactly
        // once.
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

    @Test
    fun contactUsShowsTheUserIdAndVersion() {
        // The user id is stored before navigating, so it is already in settings when the screen
        // builds its text.
        io { ReachSettings.setUserId("user-42") }

        navigate(R.id.nav_contact_us)
        val fragment: ContactUsFragment = screen()

        assertEquals(View.VISIBLE, fragment.binding.textViewUserId.visibility)
        val text = fragment.binding.textViewUserId.text.toString()
        // The displayed text is passed as the assertion message, so a failure shows what the
        // screen showed.
        assertTrue(text, text.contains("user-42") && text.contains(VersionHelper.getVersion(activity)))
    }

    @Test
    fun aContactsFileWithSeveralPhoneColumnsIsImportedThroughTheColumnMapping() {
        val groupId = io {
            // The group row is written outside the app. Its contact cache is therefore cleared and
            // the group cache reloaded before any screen reads them.
            db.groupDao().insert(GroupHelper.createObject("Family", null)).also { ContactCache.clearData(it); GroupCache.loadData() }
        }
        navigate(R.id.nav_groups)
        navigate(R.id.action_groups_to_contacts, bundleOf("group_id" to groupId, "title" to "Family"))
        val contacts: ContactsFragment = screen()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "phones.csv")
        // Three phone columns leave the main and second phone to the user.
        file.writeText("First Name,Last Name,Phone,Mobile,Work Phone\nAna,Lopez,555-0100,555-0101,555-0102\nBen,Ode,555-0199,555-0198,555-0197\n")

        // The import path is the import menu, then the dialog's from-file button, then the picked
        // document. Because the file has three phone columns, the mapping screen is expected
        // before any contact is stored.
        contacts.onMenuOptionsImportCsv()
        latestDialog().findViewById<View>(R.id.btn_import_csv_from_file).performClick()
        pickDocument(Uri.fromFile(file))
        waitUntil("the mapping screen opens") { currentDestinationId() == R.id.nav_csv_mapping }
        // Accepting the mapping as offered is expected to import both rows and return to the
        // contacts list.
        screen<CsvMappingFragment>().onMenuOptionsDone()
        idle()

        assertEquals(R.id.nav_contacts, currentDestinationId())
        // The import finishes after the navigation, so the count is polled until the two data
        // lines have become two contacts.
        waitUntil("the contacts are imported") {
            io { db.contactDao().countByGroupId(groupId) } == 2
        }
    }
}
