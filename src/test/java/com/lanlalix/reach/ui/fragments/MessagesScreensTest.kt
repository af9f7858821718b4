/*
 * Checks the messages list fragments by calling their handler methods, swipe, select, delete,
 * duplicate, mark and CSV, directly instead of through views. Messages are seeded straight into
 * messageDao through io, then the database and the fragment's counts are read back after each
 * handler call. drafts navigates to the drafts list and returns it, and importFile writes a CSV
 * and drives the import dialog's file choice through the picker.
 */
package com.lanlalix.reach.ui.fragments

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessagesScreensTest : ScreenTestSupport() {

    private fun addMessage(text: String, state: MessageState): Long = io {
        db.messageDao().insert(Message(subject = "", message = text, state = state, createdAt = Date(), updatedAt = Date()))
    }

    private fun drafts(): BaseMessagesFragment<*> {
        navigate(R.id.nav_messages_draft)
        return screen()
    }

    @Test
    fun draftsListShowsOnlyDraftMessages() {
        addMessage("Draft one", MessageState.DRAFT)
        addMessage("Already sent", MessageState.SENT)

        // Of one draft and one sent message only the draft is listed.
        assertEquals(1, drafts().getItemsCount())
    }

    @Test
    fun swipingRightMarksADraftAsSentAndDropsItFromDrafts() {
        val id = addMessage("Hello", MessageState.DRAFT)
        val fragment = drafts()

        // A right swipe needs no confirmation; the state changes at once.
        fragment.onSwipedToRight(0)

        assertEquals(MessageState.SENT, io { db.messageDao().getById(id) }!!.state)
        assertEquals(0, fragment.getItemsCount())
    }

    @Test
    fun swipingLeftDeletesTheMessageOnlyAfterConfirmation() {
        val id = addMessage("Hello", MessageState.DRAFT)
        val fragment = drafts()

        fragment.onSwipedToLeft(0)
        // Declining keeps the message, so position 0 still refers to it for the second swipe.
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, io { db.messageDao().get() }.size)

        fragment.onSwipedToLeft(0)
        confirmLatestDialog()
        assertEquals(null, io { db.messageDao().getById(id) })
    }

    @Test
    fun deletingTheSelectedMessagesRemovesThemFromTheDatabase() {
        addMessage("One", MessageState.DRAFT)
        addMessage("Two", MessageState.DRAFT)
        val fragment = drafts()

        fragment.onMenuOptionsSelectAllItems()
        // Deletion of the selection waits for the confirmation dialog.
        fragment.onMenuOptionsDeleteSelectedItems()
        confirmLatestDialog()

        assertEquals(0, io { db.messageDao().get() }.size)
        assertEquals(0, fragment.getItemsCount())
    }

    @Test
    fun duplicatingTheSelectedMessagesAddsACopyOfEach() {
        addMessage("Hello", MessageState.DRAFT)
        val fragment = drafts()

        fragment.onMenuOptionsSelectAllItems()
        fragment.onMenuOptionsDuplicateSelectedItems()

        assertEquals(listOf("Hello", "Hello"), io { db.messageDao().get() }.map { it.message })
        // Duplicating also clears the selection.
        assertEquals(0, fragment.getSelectedItemsCount())
    }

    @Test
    fun markingTheSelectedMessagesAsSentChangesTheirState() {
        val id = addMessage("Hello", MessageState.DRAFT)
        val fragment = drafts()

        fragment.onMenuOptionsSelectAllItems()
        fragment.onMenuOptionsMarkAsSentSelectedItems()

        assertEquals(MessageState.SENT, io { db.messageDao().getById(id) }!!.state)
    }

    @Test
    fun theDrawerIsUnlockedAgainWhenTheSelectionEnds() {
        addMessage("Hello", MessageState.DRAFT)
        val fragment = drafts()
        val drawer = activity.binding.drawerLayout

        fragment.onMenuOptionsSelectAllItems()
        // While items are selected the start drawer is locked closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))

        fragment.onMenuOptionsDeselectAllItems()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun editingAPausedMessageOpensTheComposer() {
        addMessage("Paused one", MessageState.PAUSED)
        navigate(R.id.nav_messages_paused)
        val fragment: BaseMessagesFragment<*> = screen()

        // The adapter item is passed straight to the tap handler; the negative button of the
        // paused dialog opens the composer, where confirming would resume.
        fragment.onCardTapped(fragment._adapter.getByPosition(0))
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(R.id.nav_compose, currentDestinationId())
    }

    @Test
    fun exportingTemplatesWritesTheMessagesToTheChosenFile() {
        addMessage("Hello there", MessageState.DRAFT)
        val fragment = drafts()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "templates.csv")

        fragment.onMenuOptionsExportCsv()
        pickDocument(Uri.fromFile(file))

        // The file is read right after the picker returns, with no wait.
        assertTrue(file.readText().contains("Hello there"))
    }

    /**
     * Overwrites import.csv in the cache folder on each call.
     */
    private fun importFile(fragment: BaseMessagesFragment<*>, csv: String) {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "import.csv")
        file.writeText(csv)
        fragment.onMenuOptionsImportCsv()
        latestDialog().findViewById<View>(R.id.btn_import_csv_from_file).performClick()
        pickDocument(Uri.fromFile(file))
    }

    @Test
    fun importingTemplatesAddsOneMessagePerRow() {
        val fragment = drafts()

        // Lower-case subject and body headers; each row becomes one message.
        importFile(fragment, "subject,body\nHi,Hello there\nYo,Second\n")

        assertEquals(listOf("Hello there", "Second"), io { db.messageDao().get() }.map { it.message }.sorted())
    }

    @Test
    fun importingAContactsFileAsTemplatesShowsWhyAndAddsNothing() {
        val fragment = drafts()

        // A contacts header has no body column, so nothing is stored and a dialog stays showing.
        importFile(fragment, "first name,last name,phone\nAnn,Lee,555\n")

        assertEquals(0, io { db.messageDao().get() }.size)
        val shown = ShadowDialog.getLatestDialog()
        assertTrue(shown.isShowing)
    }
}
