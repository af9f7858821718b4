/*
 * Drives the groups and contacts screens by calling fragment handlers directly, then confirms any
 * dialog and polls the database or the list for the outcome. Groups and contacts are written
 * straight through the DAOs, with the caches brought in step so the screens load them. contactsOf
 * opens a group's contacts only after the groups list has loaded. contactNames reads one group's
 * first names sorted, so checks do not depend on list order. Several tests cover a group holding
 * eight contacts, where copying or adding is refused and the subscription dialog appears instead.
 */
package com.lanlalix.reach.ui.fragments

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.GroupHelper
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GroupsAndContactsScreensTest : ScreenTestSupport() {

    private fun addGroup(name: String): Long = io {
        // Rows written behind the app's back: its caches are brought in step, as its own writes do.
        db.groupDao().insert(GroupHelper.createObject(name, null)).also { ContactCache.clearData(it); GroupCache.loadData() }
    }

    /**
     * Inserts a selected SMS contact with last name Lee and returns its id. order is its stored
     * position, used by the drag test.
     */
    private fun addContact(groupId: Long, firstName: String, order: Int = 0): Long = io {
        db.contactDao().insert(
            Contact(
                groupId = groupId, firstName = firstName, lastName = "Lee", destination = "555 0100",
                destinationType = DestinationTypes.SMS, photoUri = null, deviceContactId = null,
                phoneLine = 0, isSelected = true, order = order, createdAt = Date(), updatedAt = Date()
            )
        ).also { ContactCache.clearData(groupId) }
    }

    /**
     * Sorted, so the result can be compared with a fixed list whatever order the DAO returns.
     */
    private fun contactNames(groupId: Long) = io { db.contactDao().getContactsWithContactFields(groupId) }
        .map { it.contact.firstName }.sorted()

    private fun groups(): GroupsFragment {
        navigate(R.id.nav_groups)
        return screen()
    }

    /** Opens a group's contacts the way a tap on its card does, after the groups list loaded. */
    private fun contactsOf(groupId: Long, expectedCount: Int): ContactsFragment {
        val groupsScreen = groups()
        // Awaited so the contacts screen opens on top of a loaded groups list, as after a real
        // tap.
        waitUntil("the groups list is loaded") { groupsScreen.getItemsCount() > 0 }
        navigate(R.id.action_groups_to_contacts, bundleOf("group_id" to groupId, "title" to "Group"))
        val fragment: ContactsFragment = screen()
        waitUntil("the contacts are loaded") { fragment.getItemsCount() == expectedCount }
        // An empty list counts as loaded before its load has finished.
        settle()
        return fragment
    }

    @Test
    fun creatingAGroupStoresItAndOpensItsContacts() {
        val fragment = groups()

        // Passes the new-group dialog's result with a name and null. The group is expected to be
        // stored and its contacts opened.
        fragment.onReceiveDialogResult("Family", null)

        waitUntil("the contacts screen opens") { currentDestinationId() == R.id.nav_contacts }
        assertEquals(listOf("Family"), io { db.groupDao().getAllGroups() }.map { it.name })
    }

    @Test
    fun deletingTheSelectedGroupsRemovesThem() {
        addGroup("Family")
        addGroup("Work")
        val fragment = groups()
        waitUntil("the groups list is loaded") { fragment.getItemsCount() == 2 }

        // Select all, then delete; nothing is removed until the confirmation dialog is confirmed.
        fragment.onMenuOptionsSelectAllItems()
        fragment.onMenuOptionsDeleteSelectedItems()
        confirmLatestDialog()

        waitUntil("the groups are deleted") { io { db.groupDao().countAllGroups() } == 0 }
        assertEquals(0, fragment.getItemsCount())
    }

    @Test
    fun theComposeButtonShowsWithGroupsButNoMessages() {
        addGroup("Family")
        val fragment = groups()
        waitUntil("the groups list is loaded") { fragment.getItemsCount() == 1 }

        // With one group and no messages, the second floating button is expected to become visible
        // once the list has loaded.
        waitUntil("the compose button shows") { activity.getSecondFloatingButton().visibility == View.VISIBLE }
    }

    @Test
    fun aGroupsContactsAreListed() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        addContact(groupId, "Bob")

        assertEquals(2, contactsOf(groupId, 2).getItemsCount())
    }

    @Test
    fun deletingAContactFromItsCardAsksFirst() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        val fragment = contactsOf(groupId, 1)

        // Deleting from a card goes through a confirmation dialog, just like deleting a selection.
        fragment.onCardDelete(fragment._adapter.getByPosition(0))
        confirmLatestDialog()

        waitUntil("the contact is deleted") { contactNames(groupId).isEmpty() }
        assertEquals(0, fragment.getItemsCount())
    }

    @Test
    fun swipingAContactLeftDeletesIt() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        addContact(groupId, "Bob")
        val fragment = contactsOf(groupId, 2)
        // Captured because which contact sits at row 0 depends on the group's sorting; the
        // remaining name is checked against it.
        val swiped = fragment._adapter.getByPosition(0).contact.firstName

        fragment.onSwipedToLeft(0)
        confirmLatestDialog()

        waitUntil("the contact is deleted") { contactNames(groupId).size == 1 }
        // Removing the swiped name from Ann and Bob gives the one name expected to remain.
        assertEquals(listOf("Ann", "Bob") - swiped, contactNames(groupId))
    }

    @Test
    fun deletingTheSelectedContactsRemovesThem() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        addContact(groupId, "Bob")
        val fragment = contactsOf(groupId, 2)

        fragment.onMenuOptionsSelectAllItems()
        fragment.onMenuOptionsDeleteSelectedItems()
        confirmLatestDialog()

        waitUntil("the contacts are deleted") { contactNames(groupId).isEmpty() }
    }

    @Test
    fun copyingContactsToAnotherGroupKeepsTheOriginals() {
        val groupId = addGroup("Family")
        val otherId = addGroup("Work")
        addContact(groupId, "Ann")
        val fragment = contactsOf(groupId, 1)

        fragment.onMenuOptionsSelectAllItems()
        fragment.onMenuOptionsCopyTo()
        confirmLatestDialog()

        // The copy appears in Work while Ann stays in Family.
        waitUntil("the copy is stored") { contactNames(otherId) == listOf("Ann") }
        assertEquals(listOf("Ann"), contactNames(groupId))
    }

    @Test
    fun movingContactsToAnotherGroupTakesThemOutOfThisOne() {
        val groupId = addGroup("Family")
        val otherId = addGroup("Work")
        addContact(groupId, "Ann")
        val fragment = contactsOf(groupId, 1)

        // Moving a single card also asks for confirmation before anything changes.
        fragment.onCardMoveTo(fragment._adapter.getByPosition(0))
        confirmLatestDialog()

        waitUntil("the contact is moved") { contactNames(otherId) == listOf("Ann") }
        assertEquals(emptyList<String>(), contactNames(groupId))
        // The moved row also leaves the open list, not only the stored group.
        waitUntil("the row leaves the list") { fragment.getItemsCount() == 0 }
    }

    @Test
    fun copyingIsRefusedWhenTheFreeTargetGroupIsFull() {
        val groupId = addGroup("Family")
        val otherId = addGroup("Work")
        addContact(groupId, "Ann")
        // Work already holds eight contacts, so copying Ann would make nine.
        repeat(8) { addContact(otherId, "Full$it") }
        val fragment = contactsOf(groupId, 1)

        fragment.onMenuOptionsSelectAllItems()
        fragment.onMenuOptionsCopyTo()
        confirmLatestDialog()

        waitUntil("the subscription dialog shows") {
            activity.supportFragmentManager.findFragmentByTag("SubscriptionDialogFragment") != null
        }
        // The target group still holds exactly eight after the refusal.
        assertEquals(8, contactNames(otherId).size)
    }

    @Test
    fun draggingAContactSwitchesTheGroupToCustomSorting() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann", order = 0)
        addContact(groupId, "Bob", order = 1)
        val fragment = contactsOf(groupId, 2)
        // The name at row 0 before the drag is expected at position 1 after row 0 is moved to row
        // 1.
        val first = fragment._adapter.getByPosition(0).contact.firstName

        fragment.onMove(0, 1)

        waitUntil("the custom sorting is stored") {
            io { db.groupDao().getById(groupId) }!!.sortingType.isCustom()
        }
        assertEquals(first, fragment._adapter.getByPosition(1).contact.firstName)
        // The group is expected to start with DEFAULT sorting, so the stored custom sorting is the
        // one DEFAULT maps to.
        assertEquals(ContactSortingTypes.DEFAULT.getAppropriateCustomSorting(), io { db.groupDao().getById(groupId) }!!.sortingType)
    }

    @Test
    fun exportingContactsWritesThemToTheChosenFile() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        val fragment = contactsOf(groupId, 1)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "contacts.csv")

        fragment.onMenuOptionsExportCsv()
        // The picked document receives the export. Existence and content are polled because the
        // write finishes later.
        pickDocument(Uri.fromFile(file))

        waitUntil("the file is written") { file.exists() && file.readText().contains("Ann") }
    }

    @Test
    fun importingContactsAddsThemToTheGroup() {
        val groupId = addGroup("Family")
        val fragment = contactsOf(groupId, 0)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "import.csv")
        file.writeText("First Name,Last Name,Phone\nAnn,Lee,555 0100\nBob,Ray,555 0101\n")

        fragment.onMenuOptionsImportCsv()
        // Import goes through the dialog's from-file button and then the picked file, and the two
        // data lines should become Ann and Bob.
        latestDialog().findViewById<View>(R.id.btn_import_csv_from_file).performClick()
        pickDocument(Uri.fromFile(file))

        waitUntil("the contacts are imported") { contactNames(groupId) == listOf("Ann", "Bob") }
        waitUntil("the list shows them") { fragment.getItemsCount() == 2 }
    }

    @Test
    fun addingAContactToAFullFreeGroupOffersTheSubscription() {
        val groupId = addGroup("Family")
        // Eight contacts already fill the group. The add button is expected to show the
        // subscription dialog and stay on the contacts instead of opening the phone book.
        repeat(8) { addContact(groupId, "C$it") }
        val fragment = contactsOf(groupId, 8)

        fragment.onFirstFloatingButtonClicked()
        idle()

        assertEquals(R.id.nav_contacts, currentDestinationId())
        assertTrue(activity.supportFragmentManager.findFragmentByTag("SubscriptionDialogFragment") != null)
    }
}
