/*
 * Exercises the message lists, the composer and CSV template import and export through taps,
 * menus, dialogs and the document picker under Robolectric. Messages are seeded through messageDao
 * with io; list navigates to a destination and returns the shown BaseMessagesFragment, and checks
 * read back the database, the adapter or the composer views. CSV input comes either from a picked
 * file or from TestAppServer's csv folder, where the file is named by the md5 of the user id. The
 * import tests pin down how header names map to subject, state, creation time and attachments, and
 * what happens when the body column is missing.
 */
package com.lanlalix.reach.ui.fragments

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.lanlalix.reach.R
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.helpers.StringHelper
import com.lanlalix.reach.library.core.ReachConstants
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessagesJobsTest : ViewDrivingSupport() {

    /**
     * Subject is always empty; returns the new message id.
     */
    private fun addMessage(text: String, state: MessageState): Long = io {
        db.messageDao().insert(Message(subject = "", message = text, state = state, createdAt = Date(), updatedAt = Date()))
    }

    /**
     * No wait follows navigation; the assertions read the screen straight after it.
     */
    private fun list(destinationId: Int): BaseMessagesFragment<*> {
        navigate(destinationId)
        return screen()
    }

    private val BaseMessagesFragment<*>.cards get() = binding.messagesRecyclerView

    private fun messages() = io { db.messageDao().get() }

    /**
     * Throws if the message no longer exists.
     */
    private fun state(id: Long) = io { db.messageDao().getById(id) }!!.state

    @Test
    fun eachListShowsTheMessagesOfItsState() {
        io { db.groupDao().insert(GroupHelper.createObject("Family", null)).also { GroupCache.loadData() } }
        addMessage("Draft", MessageState.DRAFT)
        addMessage("Paused", MessageState.PAUSED)
        addMessage("Sent", MessageState.SENT)

        // The general list holds all three states, while the paused and sent lists each hold one.
        assertEquals(3, list(R.id.nav_messages).getItemsCount())
        // Each list call replaces the screen, so the screen lookup that follows reads the list
        // just opened.
        assertEquals("Paused", list(R.id.nav_messages_paused)._adapter.getByPosition(0).getMessage().message)
        assertEquals(1, screen<BaseMessagesFragment<*>>().getItemsCount())
        assertEquals("Sent", list(R.id.nav_messages_sent)._adapter.getByPosition(0).getMessage().message)
        assertEquals(1, screen<BaseMessagesFragment<*>>().getItemsCount())
    }

    @Test
    fun tappingAMessageOpensItInTheComposer() {
        addMessage("Hello there", MessageState.DRAFT)

        tapCard(list(R.id.nav_messages_draft).cards, 0)

        assertEquals(R.id.nav_compose, currentDestinationId())
        assertEquals("Hello there", screen<ComposeFragment>().binding.editTextComposeMessage.text.toString())
    }

    @Test
    fun resumingAPausedMessageOpensTheQueue() {
        addMessage("Paused one", MessageState.PAUSED)

        tapCard(list(R.id.nav_messages_paused).cards, 0)
        // Confirming the paused dialog resumes into the queue; its negative button opens the
        // composer instead.
        confirmLatestDialog()

        assertEquals(R.id.nav_queue, currentDestinationId())
    }

    private fun composeFromTheMenu(): ComposeFragment {
        // The composer is reached from the drafts list's create item, and each test using it
        // starts with no stored message.
        list(R.id.nav_messages_draft)
        optionsMenu(R.id.menu_action_create)
        assertEquals(R.id.nav_compose, currentDestinationId())
        return screen()
    }

    @Test
    fun theNameButtonInsertsAFirstNameVariable() {
        val compose = composeFromTheMenu()
        compose.binding.editTextComposeMessage.setText("Hi ")
        // Putting the cursor after the three typed characters makes the variable land at the end.
        compose.binding.editTextComposeMessage.setSelection(3)

        compose.binding.btnInsertName.performClick()
        idle()
        pickFromPopup { it.title == activity.getString(R.string.templates_first_name) }

        assertEquals("Hi [<${activity.getString(R.string.templates_first_name)}/>]", compose.binding.editTextComposeMessage.text.toString())
        // single proves the composer stored exactly one message, and its text already holds the
        // variable.
        assertTrue(messages().single().message.startsWith("Hi [<"))
    }

    @Test
    fun aPickedFileIsAttachedAndCanBeRemovedAgain() {
        val compose = composeFromTheMenu()
        // a copy in the app's data folder, as a restored backup leaves one
        val app = RuntimeEnvironment.getApplication()
        // FileProvider keeps each authority's folders for the process; each test has its own files folder
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // The space in the name and the subfolder check that the chip shows the plain file name.
        val file = File(app.filesDir, "data/menu card.pdf").apply { parentFile!!.mkdirs(); writeText("menu") }
        val uri = FileProvider.getUriForFile(app, ReachConstants.FILE_PROVIDER_AUTHORITY, file)

        compose.binding.btnAttachDocument.performClick()
        pickDocument(uri)
        val messageId = messages().single().id
        // The attachment keeps the picked content URI as its string, unchanged.
        assertEquals(listOf(uri.toString()), io { db.messageAttachmentDao().get(messageId) }.map { it.uri })
        val chip = compose.binding.relativeLayoutAttachments.getChildAt(0)
        assertEquals("menu card.pdf", chip.findViewById<TextView>(R.id.text_view_attachmentName).text.toString())

        chip.findViewById<View>(R.id.btn_remove_attachment).performClick()
        confirmLatestDialog()

        assertEquals(0, io { db.messageAttachmentDao().get(messageId) }.size)
        assertEquals(0, compose.binding.relativeLayoutAttachments.childCount)
        // no other attachment uses the copy, so it is deleted
        assertFalse(file.exists())
    }

    @Test
    fun markingTheSelectedMessagesAsDraftMovesThemBack() {
        val id = addMessage("Hello", MessageState.SENT)
        val fragment = list(R.id.nav_messages_sent)

        longTapCard(fragment.cards, 0)
        // A sent message marked as draft leaves the sent list at once.
        selectionMenu(R.id.menu_action_mark_as_draft)

        assertEquals(MessageState.DRAFT, state(id))
        assertEquals(0, fragment.getItemsCount())
    }

    @Test
    fun selectAllThenDeselectAll() {
        addMessage("One", MessageState.DRAFT)
        addMessage("Two", MessageState.DRAFT)
        val fragment = list(R.id.nav_messages_draft)

        // Selection starts here from the options menu, without a long tap.
        optionsMenu(R.id.menu_action_select_all)
        assertEquals(2, fragment.getSelectedItemsCount())

        selectionMenu(R.id.menu_action_deselect_all)
        assertEquals(0, fragment.getSelectedItemsCount())
    }

    @Test
    fun importingFromPcOrMacShowsTheUserIdAndFetchesItsFile() {
        TestAppServer.server
        io { ReachSettings.setUserId("user-42") }
        // The header puts body before subject; the file name follows the md5 of the user id.
        Files.writeString(TestAppServer.csvFolder.resolve(StringHelper.md5("user-42") + ".csv"), "body,subject\nHello from the PC,Hi\n")
        list(R.id.nav_messages_draft)

        optionsMenu(R.id.menu_action_import_csv)
        latestDialog().findViewById<View>(R.id.btn_import_csv_from_pc_mac).performClick()
        idle()
        val dialog = latestDialog()
        // The dialog shows the user id as the code to enter on the computer.
        assertEquals("user-42", dialog.findViewById<TextView>(R.id.text_view_code).text.toString())
        dialog.findViewById<View>(R.id.btn_import).performClick()

        waitUntil("the templates are imported") { messages().map { it.message } == listOf("Hello from the PC") }
    }

    /**
     * Overwrites templates.csv on each call and picks it through the file choice of the import
     * dialog.
     */
    private fun importFile(csv: String) {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "templates.csv").apply { writeText(csv) }
        list(R.id.nav_messages_draft)
        optionsMenu(R.id.menu_action_import_csv)
        latestDialog().findViewById<View>(R.id.btn_import_csv_from_file).performClick()
        pickDocument(Uri.fromFile(file))
    }

    @Test
    fun templateColumnsAreReadByNameInAnyCaseAndOrder() {
        // Headers use mixed case and order; one quoted cell holds two URIs on separate lines, and
        // the last row fills only the message column.
        importFile(
            "Date,Attachments,STATUS,Subject,Message\n" +
                "2026-03-04 05:06:07,\"content://a/1\ncontent://a/2\",sent,Party,See you\n" +
                ",,,,Plain\n"
        )

        val byText = messages().associateBy { it.message }
        val party = byText.getValue("See you")
        assertEquals("Party", party.subject)
        assertEquals(MessageState.SENT, party.state)
        // Both the import and this check parse in the default time zone, so the stored moment
        // formats back to the same text.
        assertEquals("2026-03-04 05:06:07", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(party.createdAt))
        // Each line of the multi-line cell becomes its own attachment, in order.
        assertEquals(listOf("content://a/1", "content://a/2"), io { db.messageAttachmentDao().get(party.id) }.map { it.uri })
        // An empty status falls back to draft.
        assertEquals(MessageState.DRAFT, byText.getValue("Plain").state)
    }

    @Test
    fun aFileWithoutABodyColumnIsRefusedWithTheReason() {
        importFile("subject,status\nParty,sent\n")

        // The whole file is refused: no row is stored even though it has a subject.
        assertEquals(0, messages().size)
        val shown = latestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(shown, shown.contains(activity.getString(R.string.csv_template_processor_wrong_csv_format_body_field)))
    }
}
