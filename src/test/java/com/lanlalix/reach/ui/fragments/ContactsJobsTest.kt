/*
 * Exercises the contact screens the way a user reaches them: taps and long taps on cards, options
 * and selection menus, and popups, rather than direct calls to fragment handlers. The groupId
 * field ties the helpers together: addGroup sets it, and addContact and stored read it, so each
 * test calls addGroup before adding contacts or opening screens. contacts() opens the group
 * through the groups list. phoneBook() goes on from there to the device contacts screen filled
 * from PhoneBook, granting the contacts permission either beforehand or in answer to the request.
 * Saving and navigation finish after the action, so results are checked by polling the database
 * and the current destination.
 */
package com.lanlalix.reach.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.core.os.bundleOf
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.ui.controls.TemplateFieldItem
import com.lanlalix.reach.ui.fragments.PhoneBook.Person
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContactsJobsTest : ViewDrivingSupport() {

    /**
     * Id of the group the current test works in. It stays zero until addGroup runs, and addContact
     * and stored use whatever value is here.
     */
    private var groupId = 0L

    /**
     * Inserts the group, clears its contact cache and reloads the group cache so screens see the
     * new row, then records the id in groupId.
     */
    private fun addGroup(): Long = io {
        db.groupDao().insert(GroupHelper.createObject("Family", null)).also { ContactCache.clearData(it); GroupCache.loadData() }
    }.also { groupId = it }

    /**
     * Creates a selected SMS contact in groupId, with the given name and value pairs as its
     * fields, and returns its id. order sets the stored position that the custom-order test relies
     * on.
     */
    private fun addContact(firstName: String, lastName: String, order: Int = 0, fields: List<Pair<String, String>> = emptyList()): Long = io {
        val contact = Contact(
            groupId = groupId, firstName = firstName, lastName = lastName, destination = "555 0100",
            destinationType = DestinationTypes.SMS, photoUri = null, deviceContactId = null,
            phoneLine = 0, isSelected = true, order = order, createdAt = Date(), updatedAt = Date()
        )
        // The group's contact cache is cleared after each write, so a screen opened later reads
        // the new contact rather than an earlier state.
        db.contactDao().create(activity, contact, fields.map { ContactFieldHelper.createObject(it.first, it.second) }).id
            .also { ContactCache.clearData(groupId) }
    }

    /**
     * Sorted by first name, so assertions do not depend on the order in which the DAO returns
     * rows.
     */
    private fun stored() = io { db.contactDao().getContactsWithContactFields(groupId) }.sortedBy { it.contact.firstName }

    /** The group's contacts, opened from the groups list as a tap on its card does. */
    private fun contacts(expectedCount: Int): ContactsFragment {
        navigate(R.id.nav_groups)
        val groups: GroupsFragment = screen()
        // The card tap needs a row at position 0, so the groups list must have loaded first.
        waitUntil("the groups are loaded") { groups.getItemsCount() > 0 }
        tapCard(groups.binding.recyclerView, 0)
        val fragment: ContactsFragment = screen()
        waitUntil("the contacts are loaded") { fragment.getItemsCount() == expectedCount }
        // A count of zero is already met before the load has run. settle therefore gives the
        // screen time to finish before the fragment is used.
        settle()
        return fragment
    }

    private val ContactsFragment.list get() = binding.recyclerView
    /**
     * First names in adapter order, which is the displayed order that the sorting tests compare.
     */
    private fun ContactsFragment.names() = (0 until getItemsCount()).map { _adapter.getByPosition(it).contact.firstName }

    // ---- phone book ------------------------------------------------------------------------

    private fun phoneBook(allowedBefore: Boolean = true): DeviceContactsFragment {
        // Three device contacts: Ann has a phone, an e-mail and the Friends group; Bob has only a
        // phone; Cid has only an e-mail.
        PhoneBook.fill(
            Person("Ann", "Lee", phone = "555 0100", email = "ann@example.org", group = "Friends"),
            Person("Bob", "Ray", phone = "555 0101"),
            Person("Cid", "Orr", email = "cid@example.org"),
        )
        // When allowedBefore is false, the permission is withheld so the screen must ask for it
        // below.
        if (allowedBefore) shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        addGroup()
        contacts(0)
        // On this empty group, the first floating button opens the phone book.
        activity.getFirstFloatingButton().performClick()
        idle()
        val fragment: DeviceContactsFragment = screen()
        // The request must be for READ_CONTACTS alone. The permission is granted before the result
        // is delivered, so any later check also finds it granted.
        if (!allowedBefore) {
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
            shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            idle()
        }
        // the first row is the search field
        waitUntil("the phone book is listed") { fragment.getItemsCount() == 4 }
        return fragment
    }

    private val DeviceContactsFragment.list get() = binding.recyclerView

    private fun SelectedContactFragment.text(view: EditText) = view.text.toString()

    @Test
    fun allowingThePhoneBookWhenAskedListsItsContacts() {
        // the search row and the three contacts
        assertEquals(4, phoneBook(allowedBefore = false).getItemsCount())
    }

    @Test
    fun tappingAPhoneBookContactOpensTheAddScreenFilledIn() {
        // Row 1 is Ann, the first contact after the search row.
        tapCard(phoneBook().list, 1)

        assertEquals(R.id.nav_selected_contact, currentDestinationId())
        val add: SelectedContactFragment = screen()
        waitUntil("the contact is filled in") { add.text(add.binding.partName.editTextFirstName) == "Ann" }
        assertEquals("Lee", add.text(add.binding.partName.editTextLastName))
        // Ann has a phone number, and the send-to field is expected to hold it.
        assertEquals("555 0100", add.text(add.binding.partSendTo.autoCompleteTextSendTo))
    }

    @Test
    fun searchingThePhoneBookListsOnlyMatchingNames() {
        val fragment = phoneBook()

        // The search field lives inside the card at row 0. The text "bo" matches only Bob, which
        // leaves the search row and one contact.
        card(fragment.list, 0).findViewById<EditText>(R.id.edit_text_search_filter).setText("bo")

        waitUntil("only Bob is listed") { fragment.getItemsCount() == 2 }
    }

    @Test
    fun filteringThePhoneBookByEmailOrByItsGroups() {
        val fragment = phoneBook()

        optionsMenu(R.id.toolbar_action_filter)
        // The e-mail filter keeps Ann and Cid, who have e-mail addresses, plus the search row:
        // three rows.
        pickFromPopup { it.title == activity.getString(R.string.filter_type_email) }
        waitUntil("only the e-mail rows are listed") { fragment.getItemsCount() == 3 }

        optionsMenu(R.id.toolbar_action_filter)
        // The Friends group holds only Ann, so this filter leaves Ann plus the search row: two
        // rows.
        pickFromPopup { it.title == "Friends" }
        waitUntil("only the Friends group is listed") { fragment.getItemsCount() == 2 }
    }

    @Test
    fun severalPhoneBookContactsAreAddedThroughTheSeveralContactsScreen() {
        val fragment = phoneBook()

        // The long tap on Ann starts selection mode, and the tap on Bob adds him to the selection.
        longTapCard(fragment.list, 1)
        tapCard(fragment.list, 2)
        // selecting all adds the rest, each once
        selectionMenu(R.id.menu_action_select_all)
        // Adding several selected contacts opens the list screen, and that screen's own add option
        // stores them.
        selectionMenu(R.id.toolbar_action_add)
        assertEquals(R.id.nav_selected_contact_list, currentDestinationId())
        optionsMenu(R.id.toolbar_action_add)

        // stored() is sorted by name, so this comparison holds only when each of the three was
        // stored exactly once.
        waitUntil("all three are stored") { stored().map { it.contact.firstName } == listOf("Ann", "Bob", "Cid") }
        waitUntil("the group's contacts show") { currentDestinationId() == R.id.nav_contacts }
    }

    // ---- one contact -----------------------------------------------------------------------

    private fun SelectedContactFragment.addField(name: String, value: String): TemplateFieldItem {
        // Adds a template line and fills the newest one, which is the last child of the templates
        // layout.
        binding.partTemplates.btnAddField.performClick()
        val lines = binding.partTemplates.linearLayoutTemplates
        val line = lines.getChildAt(lines.childCount - 1) as TemplateFieldItem
        line.findViewById<EditText>(R.id.auto_complete_text_input_name).setText(name)
        line.findViewById<EditText>(R.id.text_input_value).setText(value)
        return line
    }

    @Test
    fun aPhoneBookContactIsAddedAsEditedAndTheGroupShowsAgain() {
        tapCard(phoneBook().list, 1)
        val add: SelectedContactFragment = screen()
        waitUntil("the contact is filled in") { add.text(add.binding.partName.editTextFirstName) == "Ann" }

        // The SIM line field is expected to show while the contact is sent to by SMS.
        val simLine = add.binding.partPhoneLine.textInputLayoutPhoneLine
        assertEquals(View.VISIBLE, simLine.visibility)

        // Edits the first name and switches the send type to e-mail. Passing false to
        // AutoCompleteTextView.setText sets the text without filtering the dropdown.
        add.binding.partName.editTextFirstName.setText("Annie")
        (add.binding.partSendAs.autoCompleteTextSendAs as AutoCompleteTextView)
            .setText(ContactHelper.getDestinationTypeName(activity, DestinationTypes.EMAIL), false)
        // the SIM line belongs to texts only
        assertEquals(View.GONE, simLine.visibility)
        add.addField("Relation", "Sister")
        optionsMenu(R.id.toolbar_action_add)

        waitUntil("the group's contacts show") { currentDestinationId() == R.id.nav_contacts }
        // single() also checks that exactly one contact was stored. With e-mail chosen, the
        // destination is expected to become Ann's address from the phone book.
        val saved = stored().single()
        assertEquals(listOf("Annie", "Lee", "ann@example.org"), with(saved.contact) { listOf(firstName, lastName, destination) })
        assertEquals(DestinationTypes.EMAIL, saved.contact.destinationType)
        assertEquals(listOf("Relation" to "Sister"), saved.contactFields.map { it.name to it.value })
    }

    private fun editFirstContact(fragment: ContactsFragment): SelectedContactFragment {
        // the edit screen asks for the phone book too, which the user allows
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Row 0 is the first contact in the list's current sorting.
        tapCard(fragment.list, 0)
        assertEquals(R.id.nav_selected_contact, currentDestinationId())
        return screen()
    }

    @Test
    fun editingAContactUpdatesItAndGoesBack() {
        addGroup()
        addContact("Ann", "Lee")
        val edit = editFirstContact(contacts(1))

        edit.binding.partName.editTextLastName.setText("Long")
        optionsMenu(R.id.toolbar_action_update)

        // The stored row is polled, not the screen, until the new last name is saved.
        waitUntil("the change is stored") { stored().single().contact.lastName == "Long" }
        waitUntil("the group's contacts show") { currentDestinationId() == R.id.nav_contacts }
    }

    @Test
    fun templateFieldsOfferKnownNamesAndAreDeletedOnlyAfterConfirmation() {
        addGroup()
        addContact("Ann", "Lee")
        // Bob's stored Team field is what the name suggestions should include besides the built-in
        // names.
        addContact("Bob", "Ray", fields = listOf("Team" to "Blue"))
        val edit = editFirstContact(contacts(2))
        val relation = activity.getString(R.string.template_field_relation)

        // The first line uses the built-in relation name, which is therefore not expected among
        // the suggestions for the second line.
        edit.addField(relation, "Sister")
        val second = edit.addField("", "")
        // The empty second line's name field is focused before its suggestion adapter is read.
        second.findViewById<View>(R.id.auto_complete_text_input_name).requestFocus()
        val offered = second.findViewById<AutoCompleteTextView>(R.id.auto_complete_text_input_name).adapter
            .let { adapter -> (0 until adapter.count).map { adapter.getItem(it).toString() } }
        // The expected suggestions are the built-in organization and department names plus Team
        // from Bob. The relation name, already used on this contact, is left out.
        assertEquals(listOf(activity.getString(R.string.template_field_organization), activity.getString(R.string.template_field_department), "Team"), offered)

        // Deleting the empty line asks first; only after confirming is a single line expected to
        // remain.
        second.getDeleteButton().performClick()
        confirmLatestDialog()
        assertEquals(1, edit.binding.partTemplates.linearLayoutTemplates.childCount)
        optionsMenu(R.id.toolbar_action_update)

        // After the update, Ann, who comes first by name, is expected to hold just the relation
        // field.
        waitUntil("the field is stored") { stored().first().contactFields.map { it.name to it.value } == listOf(relation to "Sister") }
    }

    // ---- several contacts, sorting, import ------------------------------------------------

    @Test
    fun editingSeveralContactsChangesEachOfThem() {
        addGroup()
        addContact("Ann", "Lee")
        addContact("Bob", "Ray")
        val fragment = contacts(2)

        // A long tap on row 0 starts selection mode, and a tap on row 1 adds the second contact.
        longTapCard(fragment.list, 0)
        tapCard(fragment.list, 1)
        selectionMenu(R.id.menu_action_edit)
        assertEquals(R.id.nav_selected_contacts, currentDestinationId())
        val several: SelectedContactsFragment = screen()
        (several.binding.partSendAs.autoCompleteTextSendAs as AutoCompleteTextView)
            .setText(ContactHelper.getDestinationTypeName(activity, DestinationTypes.WHATSAPP), false)
        several.binding.partTemplates.btnAddField.performClick()
        // The test fills child 0, the first template line, expecting it to be the line just added.
        several.binding.partTemplates.linearLayoutTemplates.getChildAt(0).apply {
            findViewById<EditText>(R.id.auto_complete_text_input_name).setText("Team")
            findViewById<EditText>(R.id.text_input_value).setText("Blue")
        }
        optionsMenu(R.id.toolbar_action_update)

        // Both contacts are expected to take the WhatsApp send type and the single Team field.
        waitUntil("both are changed") { stored().all { it.contact.destinationType == DestinationTypes.WHATSAPP } }
        assertTrue(stored().all { c -> c.contactFields.map { it.name to it.value } == listOf("Team" to "Blue") })
        waitUntil("the group's contacts show") { currentDestinationId() == R.id.nav_contacts }
    }

    /**
     * Opens the sorting popup and picks the entry whose title matches the given string resource.
     */
    private fun sortBy(title: Int) {
        optionsMenu(R.id.toolbar_action_sorting)
        pickFromPopup { it.title == activity.getString(title) }
    }

    @Test
    fun sortingByLastNameOrdersTheListAndIsStored() {
        addGroup()
        addContact("Ann", "Lee")
        addContact("Bob", "Ray")
        addContact("Cid", "Orr")
        val fragment = contacts(3)

        sortBy(R.string.contacts_fragment_sort_by_last_name)

        // The last names Lee, Orr and Ray put the first names in the order Ann, Cid, Bob.
        waitUntil("the list is sorted") { fragment.names() == listOf("Ann", "Cid", "Bob") }
        // The choice is stored on the group, not only applied to the list.
        assertEquals(ContactSortingTypes.LAST_NAME, io { db.groupDao().getById(groupId) }!!.sortingType)
    }

    @Test
    fun theDefaultSortingFollowsTheSettings() {
        // The app-wide default is set to last name before the group exists. The finally block
        // resets it to FIRST_NAME so the setting does not carry into other tests.
        io { ReachSettings.setDefaultContactsSorting(ContactSortingTypes.LAST_NAME) }
        try {
            addGroup()
            addContact("Ann", "Lee")
            addContact("Bob", "Ray")
            addContact("Cid", "Orr")
            val fragment = contacts(3)
            // First name is picked explicitly, so switching back to the default afterwards changes
            // the visible order.
            sortBy(R.string.contacts_fragment_sort_by_first_name)
            waitUntil("the list is sorted by first name") { fragment.names() == listOf("Ann", "Bob", "Cid") }

            optionsMenu(R.id.toolbar_action_sorting)
            // The default entry's title is the default label joined with the last-name label,
            // which matches the setting made above.
            pickFromPopup { it.title.toString() == activity.getString(R.string.contacts_fragment_default) + activity.getString(R.string.contacts_fragment_by_last_name) }

            waitUntil("the list is sorted by last name") { fragment.names() == listOf("Ann", "Cid", "Bob") }
            // The group stores DEFAULT rather than LAST_NAME, so it follows the setting instead of
            // a fixed choice.
            assertEquals(ContactSortingTypes.DEFAULT, io { db.groupDao().getById(groupId) }!!.sortingType)
        } finally {
            io { ReachSettings.setDefaultContactsSorting(ContactSortingTypes.FIRST_NAME) }
        }
    }

    @Test
    fun aCustomOrderIsKeptWhenTheGroupIsOpenedAgain() {
        addGroup()
        addContact("Ann", "Lee", order = 0)
        addContact("Bob", "Ray", order = 1)
        val cid = addContact("Cid", "Orr", order = 2)
        val fragment = contacts(3)
        sortBy(R.string.contacts_fragment_custom_sorting)
        // Choosing custom sorting is stored and the list reloads. Both are awaited, so the moves
        // below act on the reloaded rows.
        waitUntil("custom sorting is stored") { io { db.groupDao().getById(groupId) }!!.sortingType.isCustom() }
        waitUntil("the list is loaded again") { fragment.getItemsCount() == 3 }

        // what the drag handle reports while Cid is dragged to the top, a frame or more apart
        fragment.onMove(2, 1)
        // Moving Cid from position 2 to 1 gives him order 1. This step is awaited before the next
        // move.
        waitUntil("the first step is stored") { io { db.contactDao().getById(cid) }.order == 1 }
        fragment.onMove(1, 0)
        // Cid ends with the lowest stored order in the group.
        waitUntil("the order is stored") { io { db.contactDao().getContactsWithContactFields(groupId) }.minBy { it.contact.order }.contact.firstName == "Cid" }

        // Going back and reopening the group reads the order from storage: Cid, Ann, Bob.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(listOf("Cid", "Ann", "Bob"), contacts(3).names())
    }

    @Test
    fun importingPastTheFreeLimitStoresEightAndOffersTheRest() {
        addGroup()
        // Six contacts are already in the group, so the four in the file would make ten.
        repeat(6) { addContact("C$it", "Lee") }
        val fragment = contacts(6)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "more.csv")
        file.writeText("First Name,Last Name,Phone\nAnn,Lee,555 0100\nBob,Ray,555 0101\nCid,Orr,555 0102\nDee,Fox,555 0103\n")

        optionsMenu(R.id.menu_action_import_csv)
        latestDialog().findViewById<View>(R.id.btn_import_csv_from_file).performClick()
        pickDocument(Uri.fromFile(file))

        // Only two of the four fit under the limit of eight, so the subscription is offered for
        // the rest.
        waitUntil("the subscription is offered") { subscriptionOffered() }
        assertEquals(8, stored().size)
        waitUntil("the list shows the eight") { fragment.getItemsCount() == 8 }
    }
}
