/*
 * Fixtures write groups, contacts and messages straight into the database and clear or reload
 * ContactCache and GroupCache so the screens read the new rows. groupsFor reaches the group picker
 * the user's way, through the composer's send button, while recipientsFor navigates to the groups
 * and then the recipients screen with the same message_id. Which groups a message goes to lives in
 * messageGroupDao, which the tests either fill directly or check after a click, and cards are
 * reached by laying out the list with card.
 */
package com.lanlalix.reach.ui.fragments

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.databinding.ItemSendToContactBinding
import com.lanlalix.reach.helpers.GroupHelper
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Compose -> Send -> groups -> recipients -> queue, as the user goes through it. */
@RunWith(RobolectricTestRunner::class)
class SendToScreensTest : ScreenTestSupport() {

    private fun addGroup(name: String): Long = io {
        // The new group's contact cache is cleared and the group cache reloaded so screens opened
        // afterwards see it.
        db.groupDao().insert(GroupHelper.createObject(name, null)).also { ContactCache.clearData(it); GroupCache.loadData() }
    }

    /**
     * Every contact is an SMS contact; without a destination it uses 555 0100, which the duplicate
     * test relies on.
     */
    private fun addContact(groupId: Long, firstName: String, destination: String = "555 0100", isSelected: Boolean = true): Long = io {
        db.contactDao().insert(
            Contact(
                groupId = groupId, firstName = firstName, lastName = "Lee", destination = destination,
                destinationType = DestinationTypes.SMS, photoUri = null, deviceContactId = null,
                phoneLine = 0, isSelected = isSelected, order = 0, createdAt = Date(), updatedAt = Date()
            )
        ).also { ContactCache.clearData(groupId) }
    }

    private fun addMessage(text: String): Long = io {
        db.messageDao().insert(Message(subject = "", message = text, state = MessageState.DRAFT, createdAt = Date(), updatedAt = Date()))
    }

    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun assignedGroups(messageId: Long) = io { db.messageGroupDao().countAssignedGroups(messageId) }

    /** Compose -> Send, the way the composer's send button goes on. */
    private fun groupsFor(messageId: Long, expectedGroups: Int): SendToGroupsFragment {
        navigate(R.id.nav_compose, bundleOf("message_id" to messageId))
        // The send button is clicked on the real composer, and the groups screen is expected to
        // follow.
        screen<ComposeFragment>().binding.btnSendMessage.performClick()
        idle()
        assertEquals(R.id.nav_send_to_groups, currentDestinationId())
        val fragment: SendToGroupsFragment = screen()
        // settle after the count lets late posts from the loading land before the test clicks.
        waitUntil("the groups are listed") { fragment.getItemsCount() == expectedGroups }
        settle()
        return fragment
    }

    private fun recipientsFor(messageId: Long, expectedCount: Int): SendToContactsFragment {
        // Both screens get the message_id, and the groups screen stays under the recipients on the
        // back stack.
        navigate(R.id.nav_send_to_groups, bundleOf("message_id" to messageId))
        navigate(R.id.action_send_to_groups_to_send_to_contacts, bundleOf("message_id" to messageId))
        val fragment: SendToContactsFragment = screen()
        waitUntil("the recipients are listed") { fragment.getItemsCount() == expectedCount }
        settle()
        return fragment
    }

    /** The card the list shows at [position], laid out as the screen draws it. */
    private fun card(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Throws when no holder exists at position, which the large layout above is there to
        // prevent.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private val SendToGroupsFragment.list get() = binding.recyclerView
    private val SendToContactsFragment.list get() = binding.recyclerView

    private fun subscriptionDialogShown() =
        activity.supportFragmentManager.findFragmentByTag("SubscriptionDialogFragment") != null

    @Test
    fun tickingAGroupAndSendingListsItsContactsAsRecipients() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        addContact(groupId, "Bob", "555 0101")
        val messageId = addMessage("Hello")
        val fragment = groupsFor(messageId, 1)

        // Tapping the group card ticks it, which is written as a message-group row.
        card(fragment.list, 0).performClick()
        waitUntil("the group is assigned") { assignedGroups(messageId) == 1 }
        // The first floating button goes on to the recipients, which list both contacts of the
        // group.
        activity.getFirstFloatingButton().performClick()

        waitUntil("the recipients screen opens") { currentDestinationId() == R.id.nav_send_to_contacts }
        val recipients: SendToContactsFragment = screen()
        waitUntil("the recipients are listed") { recipients.getItemsCount() == 2 }
    }

    @Test
    fun selectAllAssignsEveryGroupAndDeselectAllNone() {
        addContact(addGroup("Family"), "Ann")
        addContact(addGroup("Work"), "Bob")
        val messageId = addMessage("Hello")
        groupsFor(messageId, 2)

        // Select all writes one row per group; deselect all removes them.
        shadowOf(activity).clickMenuItem(R.id.menu_action_select_all)
        waitUntil("both groups are assigned") { assignedGroups(messageId) == 2 }
        settle()

        shadowOf(activity).clickMenuItem(R.id.menu_action_deselect_all)
        waitUntil("no group is assigned") { assignedGroups(messageId) == 0 }
    }

    @Test
    fun sendingIsRefusedUntilATickedGroupHasARecipient() {
        addGroup("Empty")
        val messageId = addMessage("Hello")
        val fragment = groupsFor(messageId, 1)

        // A ticked group counts only once it has a contact.
        card(fragment.list, 0).performClick()
        // Sending from the toolbar with only an empty group ticked shows the no-groups message and
        // stays on the groups screen.
        shadowOf(activity).clickMenuItem(R.id.toolbar_action_send)

        waitUntil("the no-group message shows") {
            latestMessage() == activity.getString(R.string.fragment_send_to_error_no_groups)
        }
        assertEquals(R.id.nav_send_to_groups, currentDestinationId())
    }

    @Test
    fun aTickedGroupWhoseContactsWereAllUntickedLeadsBackToThem() {
        val groupId = addGroup("Family")
        // Ann is unticked while her group is already assigned, so no recipient is ticked.
        addContact(groupId, "Ann", isSelected = false)
        val messageId = addMessage("Hello")
        io { db.messageGroupDao().createIfNotExist(messageId, groupId) }
        groupsFor(messageId, 1)

        // Going on still opens the recipients screen, where the contact can be ticked again.
        activity.getFirstFloatingButton().performClick()

        waitUntil("the recipients screen opens") { currentDestinationId() == R.id.nav_send_to_contacts }
    }

    private fun latestMessage(): String? =
        shownDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aNewGroupCanBeCreatedFromTheGroupPicker() {
        val messageId = addMessage("Hello")
        // No group exists, so the list is expected empty.
        groupsFor(messageId, 0)

        // The second floating button asks for a group name in a dialog's text field.
        activity.getSecondFloatingButton().performClick()
        idle()
        val dialog = latestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.text_input_edit)!!.setText("Neighbours")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Confirming creates the group and opens its contacts screen, leaving exactly one group,
        // Neighbours.
        waitUntil("the new group's contacts open") { currentDestinationId() == R.id.nav_contacts }
        assertEquals(listOf("Neighbours"), io { db.groupDao().getAllGroups() }.map { it.name })
    }

    @Test
    fun recipientsAreShownUnderTheirGroupWithDuplicatesGreyed() {
        val family = addGroup("Family")
        val work = addGroup("Work")
        addContact(family, "Ann")
        // Two contacts named Ann with the same default number, one in each group.
        addContact(work, "Ann")
        val messageId = addMessage("Hello")
        // selectGroups assigns every group to the message at once.
        io { db.messageGroupDao().selectGroups(messageId, db.groupDao().getAllGroups()) }
        val fragment = recipientsFor(messageId, 2)

        val first = ItemSendToContactBinding.bind(card(fragment.list, 0))
        val duplicate = ItemSendToContactBinding.bind(card(fragment.list, 1))

        assertEquals(View.VISIBLE, first.textViewHeader.visibility)
        assertEquals(View.VISIBLE, duplicate.textViewHeader.visibility)
        // Which group's card comes first is not fixed, so the headers are compared sorted.
        assertEquals(listOf("Family", "Work"), listOf(first.textViewHeader.text.toString(), duplicate.textViewHeader.text.toString()).sorted())
        // Position 0 is the kept card at full opacity; the duplicate is half transparent, has no
        // check box and ends its name with the duplicate marker.
        assertEquals(1f, first.cardView.alpha)
        assertEquals(0.5f, duplicate.cardView.alpha)
        assertEquals(View.GONE, duplicate.checkBoxSelection.visibility)
        assertTrue(duplicate.partItemGroupLeft.textViewName.text.endsWith(activity.getString(R.string.send_to_contacts_view_holder_duplicate).trim()))
    }

    @Test
    fun untickingARecipientIsRememberedOnTheContact() {
        val groupId = addGroup("Family")
        val ann = addContact(groupId, "Ann")
        val messageId = addMessage("Hello")
        io { db.messageGroupDao().createIfNotExist(messageId, groupId) }
        val fragment = recipientsFor(messageId, 1)

        // Tapping the only card unticks it, and the screen writes that to the contact itself, not
        // just to the list.
        card(fragment.list, 0).performClick()

        assertEquals(false, io { db.contactDao().getById(ann) }.isSelected)
        assertEquals(0, fragment.getSelectedItemsCount())
    }

    @Test
    fun theFreeVersionRefusesASeventeenthRecipient() {
        val groupId = addGroup("Big")
        // Sixteen ticked contacts, C00 to C15 on 555 0100 to 555 0115: with it = 7 the format
        // gives C07 and 555 0107.
        repeat(16) { addContact(groupId, "C%02d".format(it), "555 01%02d".format(it)) }
        // A seventeenth contact, unticked, sits at position 16.
        addContact(groupId, "Z17", "555 0199", isSelected = false)
        val messageId = addMessage("Hello")
        io { db.messageGroupDao().createIfNotExist(messageId, groupId) }
        val fragment = recipientsFor(messageId, 17)
        assertEquals(16, fragment.getSelectedItemsCount())

        // Ticking it opens the subscription dialog instead, and the count stays at 16.
        card(fragment.list, 16).performClick()
        idle()

        assertTrue(subscriptionDialogShown())
        assertEquals(16, fragment.getSelectedItemsCount())
    }

    @Test
    fun aRecipientCanBeEditedInEditModeAndTheListComesBack() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        val messageId = addMessage("Hello")
        io { db.messageGroupDao().createIfNotExist(messageId, groupId) }
        // Granted when the contacts were added from the phone book.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val fragment = recipientsFor(messageId, 1)

        // In edit mode, tapping a card opens the contact editor instead of ticking it.
        shadowOf(activity).clickMenuItem(R.id.menu_action_start_edit_mode)
        card(fragment.list, 0).performClick()
        idle()
        assertEquals(R.id.nav_selected_contact, currentDestinationId())
        val editor: SelectedContactFragment = screen()
        // The old name is waited for, so typing does not race the editor's load.
        waitUntil("the contact is loaded") { editor.binding.partName.editTextFirstName.text.toString() == "Ann" }
        editor.binding.partName.editTextFirstName.setText("Anna")
        // Saving from the toolbar is expected to return to the recipients screen.
        shadowOf(activity).clickMenuItem(R.id.toolbar_action_update)

        waitUntil("the recipients come back") { currentDestinationId() == R.id.nav_send_to_contacts }
        val back: SendToContactsFragment = screen()
        waitUntil("the list shows the new name") {
            // The list is laid out again on each poll until the card shows the new name first.
            back.getItemsCount() == 1 && ItemSendToContactBinding.bind(card(back.list, 0)).partItemGroupLeft.textViewName.text.startsWith("Anna")
        }
    }

    @Test
    fun sendingQueuesTheMessageForTheTickedRecipientsWithTheirNames() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        addContact(groupId, "Bob", "555 0101")
        // Cid is unticked, so only two queue rows are expected.
        addContact(groupId, "Cid", "555 0102", isSelected = false)
        // The [<First Name/>] placeholder is filled per recipient, so Ann gets "Hi Ann!".
        val messageId = addMessage("Hi [<First Name/>]!")
        io { db.messageGroupDao().createIfNotExist(messageId, groupId) }
        recipientsFor(messageId, 3)

        shadowOf(activity).clickMenuItem(R.id.toolbar_action_send)

        waitUntil("the queue opens") { currentDestinationId() == R.id.nav_queue }
        val queued = io { db.queueMessageDao().getAll(messageId) }
        // Row order is not part of the check, so the texts are sorted.
        assertEquals(listOf("Hi Ann!", "Hi Bob!"), queued.map { it.message }.sorted())
    }
}
