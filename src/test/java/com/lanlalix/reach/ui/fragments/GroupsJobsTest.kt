/*
 * Drives the groups screen under Robolectric through the views, menus and dialogs a user touches,
 * then checks both the stored rows and the list. Tests seed groups and contacts straight into the
 * database through io and the DAOs, then call groups with the expected row count so the list has
 * caught up before any card is tapped by position. Group names go through the dialog tagged
 * EditGroupDialogFragment for both creating and renaming. Picked images come from the
 * PickedDocuments provider plus a stream registered on the shadow resolver. Results that may land
 * later are polled with waitUntil.
 */
package com.lanlalix.reach.ui.fragments

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.Cursor
import android.os.ParcelFileDescriptor
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.helpers.GroupHelper
import com.opencsv.CSVReader
import java.io.File
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The phone's document picker in a test: it serves picked files as streams only and gives no
 * file descriptor (Robolectric cannot duplicate one for the EXIF reader).
 */
class PickedDocuments : ContentProvider() {
    /**
     * Used both to register the provider and to build the picked content URI in pickedImage, so
     * the two always match.
     */
    companion object { const val AUTHORITY = "test.picked.documents" }
    override fun onCreate() = true
    /**
     * The bytes reach readers instead through the input stream supplier that pickedImage registers
     * on the shadow content resolver.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = null
    override fun getType(uri: Uri): String? = null
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class GroupsJobsTest : ViewDrivingSupport() {

    /**
     * Returns the new row id; clearing that group's contact cache and reloading GroupCache right
     * after the insert keeps the caches in line with the database before a screen reads them.
     */
    private fun addGroup(name: String): Long = io {
        db.groupDao().insert(GroupHelper.createObject(name, null)).also { ContactCache.clearData(it); GroupCache.loadData() }
    }

    /**
     * Every seeded contact is a selected SMS contact at order 0 with the same last name, so tests
     * differ only in group and first name.
     */
    private fun addContact(groupId: Long, firstName: String) = io {
        db.contactDao().insert(
            Contact(
                groupId = groupId, firstName = firstName, lastName = "Lee", destination = "555 0100",
                destinationType = DestinationTypes.SMS, photoUri = null, deviceContactId = null,
                phoneLine = 0, isSelected = true, order = 0, createdAt = Date(), updatedAt = Date()
            )
        ).also { ContactCache.clearData(groupId) }
    }

    /**
     * Passing the number of seeded groups lets the wait know the list reflects the database;
     * settle then runs before the fragment is handed back.
     */
    private fun groups(expectedCount: Int): GroupsFragment {
        navigate(R.id.nav_groups)
        val fragment: GroupsFragment = screen()
        waitUntil("the groups list is loaded") { fragment.getItemsCount() == expectedCount }
        settle()
        return fragment
    }

    private val GroupsFragment.list get() = binding.recyclerView

    /**
     * Sorted so storage order does not matter; duplicates are kept, which the duplicate test
     * relies on to see the same name twice.
     */
    private fun groupNames() = io { db.groupDao().getAllGroups() }.map { it.name }.sorted()

    /**
     * The nullable cast turns a missing fragment into null, which the subscription test uses to
     * prove no name dialog was created.
     */
    private fun nameDialogFragment() =
        screen<GroupsFragment>().parentFragmentManager.findFragmentByTag("EditGroupDialogFragment") as DialogFragment?

    private fun nameDialog() = nameDialogFragment()!!.dialog as AlertDialog

    /**
     * Needs the name dialog to be showing already, because nameDialog throws on null; the same
     * helper serves create and rename.
     */
    private fun typeGroupName(name: String) {
        val dialog = nameDialog()
        dialog.findViewById<TextInputEditText>(R.id.text_input_edit)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theAddButtonAsksForANameThenOpensTheNewGroup() {
        groups(0)

        activity.getFirstFloatingButton().performClick()
        idle()
        typeGroupName("Family")

        waitUntil("the contacts screen opens") { currentDestinationId() == R.id.nav_contacts }
        assertEquals(listOf("Family"), groupNames())
    }

    @Test
    fun theCreateMenuItemRefusesAnEmptyName() {
        groups(0)

        optionsMenu(R.id.menu_action_create)
        // Three spaces count as an empty name, so the positive button leaves the dialog open with
        // an error and stores nothing.
        typeGroupName("   ")

        val dialog = nameDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<TextInputLayout>(R.id.text_input_layout)!!.error)
        assertEquals(emptyList<String>(), groupNames())
    }

    @Test
    fun aThirdGroupInTheFreeVersionOpensTheSubscriptionDialog() {
        addGroup("Family")
        addGroup("Work")
        groups(2)

        activity.getFirstFloatingButton().performClick()
        idle()

        // No name dialog fragment exists at all, so the group limit is checked before a name is
        // asked for.
        assertTrue(subscriptionOffered())
        assertNull(nameDialogFragment())
    }

    @Test
    fun aGroupsContactsOpenByATapOrFromItsCardMenu() {
        addGroup("Family")

        tapCard(groups(1).list, 0)
        assertEquals(R.id.nav_contacts, currentDestinationId())

        // Going back returns to the list so the card menu's edit item can be tried from the same
        // starting point as the tap.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        cardMenu(screen<GroupsFragment>().list, 0, R.id.menu_edit)
        assertEquals(R.id.nav_contacts, currentDestinationId())
    }

    @Test
    fun renamingAGroupFromItsCardMenuStoresTheNewName() {
        addGroup("Family")
        val fragment = groups(1)

        cardMenu(fragment.list, 0, R.id.menu_edit_name)
        typeGroupName("Friends")

        waitUntil("the name is stored") { groupNames() == listOf("Friends") }
    }

    /**
     * Writes a 40 by 30 ARGB PNG at quality 100 into the cache folder, overwriting any earlier
     * file of that name.
     */
    private fun pngFile(name: String): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** An image as the phone's document picker hands it over: a content URI read as a stream. */
    private fun pickedImage(): Uri {
        val uri = Uri.parse("content://${PickedDocuments.AUTHORITY}/family.png")
        val png = pngFile("family.png")
        Robolectric.setupContentProvider(PickedDocuments::class.java, PickedDocuments.AUTHORITY)
        // The supplier opens a new stream on each call, so the image can be read more than once.
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { png.inputStream() }
        return uri
    }

    /**
     * Null when the group or its image URI is missing; java.net.URI to File only accepts file
     * URIs, so the stored value must be one.
     */
    private fun storedImage(groupId: Long): File? =
        io { db.groupDao().getById(groupId) }?.imageUri?.let { File(java.net.URI(it)) }

    @Test
    fun choosingAnImageFromTheCardMenuStoresACopyForTheGroup() {
        val groupId = addGroup("Family")
        val fragment = groups(1)

        cardMenu(fragment.list, 0, R.id.menu_edit_image)
        pickDocument(pickedImage())

        waitUntil("the image is stored") { storedImage(groupId)?.exists() == true }
    }

    @Test
    fun exportingAGroupFromItsCardMenuWritesItsContacts() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann, Jr.")
        val fragment = groups(1)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "family.csv")

        cardMenu(fragment.list, 0, R.id.menu_export_csv)
        pickDocument(Uri.fromFile(file))

        waitUntil("the file is written") { file.exists() && file.readText().contains("Ann") }
        // A comma in a name keeps the row's columns in place.
        val row = CSVReader(file.reader()).use { it.readAll() }[1]
        assertEquals(listOf("Ann, Jr.", "Lee"), row.take(2))
    }

    @Test
    fun duplicatingAGroupFromItsCardMenuCopiesItsContacts() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        val fragment = groups(1)

        cardMenu(fragment.list, 0, R.id.menu_duplicate)

        waitUntil("the copy is listed") { fragment.getItemsCount() == 2 }
        // single fails unless exactly one group other than the original exists, so the duplicate
        // made exactly one copy.
        val copy = io { db.groupDao().getAllGroups() }.single { it.id != groupId }
        assertEquals("Family", copy.name)
        assertEquals(listOf("Ann"), io { db.contactDao().getContactsWithContactFields(copy.id) }.map { it.contact.firstName })
    }

    @Test
    fun deletingAGroupFromItsCardMenuRemovesItsContactsAndImage() {
        val groupId = addGroup("Family")
        addContact(groupId, "Ann")
        // The image is set directly so a stored file exists before deletion. It is captured first
        // because storedImage returns null once the row is gone.
        io { GroupHelper.setGroupImage(activity, pickedImage(), groupId) }
        val image = storedImage(groupId)!!
        val fragment = groups(1)

        cardMenu(fragment.list, 0, R.id.menu_delete)
        confirmLatestDialog()

        waitUntil("the group is deleted") { groupNames().isEmpty() }
        assertEquals(0, io { db.contactDao().countByGroupId(groupId) })
        assertFalse(image.exists())
        assertEquals(0, fragment.getItemsCount())
    }

    @Test
    fun swipingAGroupLeftDeletesItOnceConfirmed() {
        addGroup("Family")
        val fragment = groups(1)

        // The swipe handler is called with position 0 instead of performing a gesture.
        fragment.onSwipedToLeft(0)
        confirmLatestDialog()

        waitUntil("the group is deleted") { groupNames().isEmpty() }
    }

    @Test
    fun selectAllAndDeselectAllFromTheSelectionMenu() {
        addGroup("Family")
        addGroup("Work")
        val fragment = groups(2)

        // The long tap starts selection with one card selected, so select all must bring the count
        // to two.
        longTapCard(fragment.list, 0)
        selectionMenu(R.id.menu_action_select_all)
        assertEquals(2, fragment.getSelectedItemsCount())

        selectionMenu(R.id.menu_action_deselect_all)
        assertEquals(0, fragment.getSelectedItemsCount())
        // Deselecting all also ends the shared action mode.
        assertNull(BaseFragment._actionMode)
    }

    @Test
    fun duplicatingTheSelectedGroupsAddsACopyOfEach() {
        addGroup("Family")
        val fragment = groups(1)

        longTapCard(fragment.list, 0)
        selectionMenu(R.id.menu_action_duplicate)

        waitUntil("the copy is stored") { groupNames() == listOf("Family", "Family") }
    }

    @Test
    fun theComposeButtonOpensTheComposer() {
        addGroup("Family")
        groups(1)
        // The compose button only becomes visible after the list holds a group, so the click waits
        // for it.
        waitUntil("the compose button shows") { activity.getSecondFloatingButton().visibility == View.VISIBLE }

        activity.getSecondFloatingButton().performClick()
        idle()

        assertEquals(R.id.nav_compose, currentDestinationId())
    }

    @Test
    fun theTooltipsLeadToTheFirstGroupAndThenToTheFirstMessage() {
        // The help views are taken once and read again after each navigation, so they must be the
        // same views throughout.
        val help = activity.getHelpLayout()!!
        groups(0)
        assertEquals(View.VISIBLE, help.layoutHelp.visibility)
        assertEquals(activity.getString(R.string.fragment_groups_help_get_started), help.textViewHelpText.text.toString())

        addGroup("Family")
        // Opening the list again after the insert is what lets the tooltip move to the compose
        // step.
        groups(1)
        waitUntil("the compose tooltip shows") {
            help.textViewHelpText.text.toString() == activity.getString(R.string.fragment_groups_help_compose_message)
        }
        assertEquals(View.VISIBLE, help.layoutHelp.visibility)
    }
}
