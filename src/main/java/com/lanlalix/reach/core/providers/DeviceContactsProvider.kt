/*
 * Reads contacts from the Android contacts provider and caches them in two maps shared by every
 * instance until clearCaches runs. getSimpleCursorLoader builds the list query, and
 * getSimpleContactFromCursor turns each row into a lightweight container with a letter-header
 * prefix. getFullContactById resolves the name row through getSimpleContactById, then adds phone
 * numbers and emails through separate queries. Projection, search and sort all read DISPLAY_NAME,
 * which switches with the sorting setting. checkAndUpdatePhotoUriForContact writes a changed
 * thumbnail URI back to the database.
 */
package com.lanlalix.reach.core.providers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.PermissionChecker
import androidx.lifecycle.liveData
import androidx.loader.content.CursorLoader
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.DeviceContact
import com.lanlalix.reach.core.database.models.DeviceContactContainer
import com.lanlalix.reach.core.extensions.getLongValue
import com.lanlalix.reach.core.extensions.getStringValueOrNull
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.core.views.models.FilterModel
import com.lanlalix.reach.helpers.ContactHelper
import java.util.HashMap
import kotlinx.coroutines.runBlocking

class DeviceContactsProvider(private val context: Context) {
    companion object {
        /**
         * Full containers keyed by contact id. getFullContactFromSimpleContact writes them and
         * getSimpleContactFromCursor reads them, so a list row for a contact already opened in
         * full reuses that object.
         */
        private val contactsHashMap = HashMap<Long, DeviceContactContainer>()
        /**
         * Name-row containers keyed by id, filled by getSimpleContactById. An entry stays until
         * clearCaches, so later name or photo edits on the device are not seen before then.
         */
        private val simpleContactsHashMap = HashMap<Long, DeviceContactContainer>()

        /**
         * Neither map checks for staleness, so this is the only way to drop outdated entries.
         */
        fun clearCaches() {
            contactsHashMap.clear()
            simpleContactsHashMap.clear()
        }

        /**
         * The getter is evaluated on each access, so a changed sort setting applies from the next
         * query; LAST_NAME selects the family-name-first alternative column.
         */
        val DISPLAY_NAME: String
            get() = if (ReachSettings.defaultContactsSorting == ContactSortingTypes.LAST_NAME) {
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME_ALTERNATIVE
            } else ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME
    }


    /**
     * Emits a single value, null when the contact has no structured-name row.
     */
    fun loadContact(deviceContactId: Long) = liveData {
        emit(getContact(deviceContactId))
    }

    /**
     * Builds a new full container with phone and email queries on each call rather than reading
     * contactsHashMap.
     */
    fun getContact(deviceContactId: Long): DeviceContact? {
        val container = getFullContactById(deviceContactId)

        return container?.deviceContact
    }

    /**
     * Only one filter branch applies: a destination type wins over a group name, and a group name
     * wins over the default name rows. For example, SMS with searchText "an" gives "mimetype = ?
     * AND display_name LIKE ?" with args phone item type and "%an%".
     */
    fun getSimpleCursorLoader(searchText: String, filterType: DestinationTypes?, filterGroupName: String): CursorLoader {
        val uri: Uri = ContactsContract.Data.CONTENT_URI
        val projection: Array<String> = arrayOf<String>(
                ContactsContract.Data.CONTACT_ID,
                DISPLAY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.PHOTO_THUMBNAIL_URI)
        // Holds one mimetype placeholder; each branch below must add exactly one arg for it unless
        // it clears the selection.
        var selection: String? = ContactsContract.Data.MIMETYPE + " = ?"
        val selectionArgs: MutableList<String> = mutableListOf()

        when {
            filterType != null -> {
                if (filterType == DestinationTypes.SMS) {
                    selectionArgs.add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                } else if (filterType == DestinationTypes.EMAIL) {
                    selectionArgs.add(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                } else {
                    // Any other destination type drops the mimetype condition and adds no arg, so
                    // every data row matches and a contact can appear once per row.
                    selection = ""
                }
            }
            // Two groups titled "Family" with ids 4 and 9 give "mimetype = ? AND (group_row_id = ?
            // OR group_row_id = ?)" with args membership type, "4", "9". With no matching group,
            // every membership row is listed.
            filterGroupName.isNotEmpty() -> {
                val groupIds = getGroupIdsByName(filterGroupName)
                if (groupIds.isNotEmpty()) {
                    selection += " AND ("

                    groupIds.forEachIndexed { i, _ ->
                        if (i > 0) {
                            selection += " OR "
                        }

                        selection += ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = ?"
                    }

                    selection += ")"
                }

                selectionArgs.add(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                groupIds.forEach { id ->
                    selectionArgs.add(id.toString())
                }
            }
            else -> {
                // Replaces the selection with an IN form that still has a single placeholder for
                // the name-row mimetype.
                selectionArgs.add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                selection = ContactsContract.Data.MIMETYPE + " IN (?)"
            }
        }

        //append search filter
        if (searchText.isNotEmpty()) {
            if (searchText.isNotEmpty()) {
                // The AND is skipped only when the branch above emptied the selection; % and _
                // typed by the user act as LIKE wildcards.
                selection += (if (selection.isNullOrEmpty()) "" else " AND ") + DISPLAY_NAME + " LIKE ?"

                selectionArgs.add("%$searchText%")
            }
        }

        // Sorting on the displayed column keeps rows ordered as shown, which getPrefixFromCursor
        // relies on when it compares adjacent rows.
        val sortOrder: String = "$DISPLAY_NAME ASC"

        return CursorLoader(context, uri, projection, selection, selectionArgs.toTypedArray(), sortOrder)
    }

    /**
     * A null cursor or out-of-range position yields the id-0 placeholder. The cursor is left
     * moved, since prefix work steps back a row. Given and family names are read only with
     * withNames, because the list projection lacks those columns.
     */
    fun getSimpleContactFromCursor(cursor: Cursor?, position: Int, withNames: Boolean = false): DeviceContactContainer {
        return if (cursor != null && position >= 0 && position < cursor.count) {
            cursor.moveToPosition(position)

            val contactId = cursor.getLongValue(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID)

            //just get from cache
            val cached = if (contactsHashMap.containsKey(contactId)) contactsHashMap[contactId] else null

            if (cached != null) {
                // Recomputed because the same cached contact can sit next to a different neighbour
                // in another list or sort.
                cached.deviceContact.namePrefix = getPrefixFromCursor(cursor, cached.deviceContact.name)
                cached
            } else {
                val imageUri = cursor.getStringValueOrNull(ContactsContract.CommonDataKinds.StructuredName.PHOTO_THUMBNAIL_URI)
                // The fallback label also drives the prefix, giving "<".
                val name = cursor.getStringValueOrNull(DISPLAY_NAME) ?: "<No Name>"
                val firstName = if (withNames)
                    cursor.getStringValueOrNull(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                else null
                val lastName = if (withNames)
                    cursor.getStringValueOrNull(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
                else null
                val namePrefix = getPrefixFromCursor(cursor, name)

                DeviceContactContainer(DeviceContact(contactId, name, firstName, lastName, arrayListOf(), arrayListOf(), imageUri, arrayListOf(), namePrefix), false, false, false)
            }
        } else {
            emptyContact()
        }
    }

    /**
     * Returns the uppercased first character when it differs from the previous row's, or when
     * there is no previous row; otherwise it returns "". Rows "anna", "Alex", "Bob" give "A", "",
     * "B". Moves the cursor back one row as a side effect.
     */
    private fun getPrefixFromCursor(cursor: Cursor, name: String): String {
        return if (cursor.moveToPrevious()) {
            val prevName = cursor.getStringValueOrNull(DISPLAY_NAME) ?: "<No Name>"
            val prevPrefix = prevName.take(1).uppercase()
            val namePrefix = name.take(1).uppercase()

            if (prevPrefix != namePrefix) {
                namePrefix
            } else {
                ""
            }
        } else {
            name.take(1).uppercase()
        }
    }

    /**
     * Queries the Phone and Email views by contact id, so values from every raw contact of that
     * contact are collected and null values skipped. The result overwrites any cached full entry.
     */
    private fun getFullContactFromSimpleContact(simpleContactContainer: DeviceContactContainer): DeviceContactContainer {
        val contactId = simpleContactContainer.deviceContact.id

        //get all phone numbers and mails for the contact and create a DeviceContact
        val phoneNumbers = arrayListOf<String>()
        context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = " + contactId,
                null,
                null)?.use {
            while (it.moveToNext()) {
                val columnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                val phoneNumber = if (it.isNull(columnIndex)) null else it.getString(columnIndex)

                phoneNumber?.let { phoneNumbers.add(it) }
            }
        }
        val emails = arrayListOf<String>()
        context.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                null,
                ContactsContract.Data.CONTACT_ID + " = " + contactId,
                null,
                null)?.use {
            while (it.moveToNext()) {
                val columnIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)
                val email = if (it.isNull(columnIndex)) null else it.getString(columnIndex)

                email?.let { emails.add(it) }
            }
        }

        val deviceContact = simpleContactContainer.deviceContact

        // Name, photo and prefix come from the simple container; the eighth argument is a single
        // 1L here but empty in the list and placeholder containers.
        val contactWithDetails = DeviceContact(
                deviceContact.id,
                deviceContact.name,
                deviceContact.firstName,
                deviceContact.lastName,
                phoneNumbers,
                emails,
                deviceContact.photoUri,
                arrayListOf(1L),
                deviceContact.namePrefix
        )

        // The last flag is true only for containers built here; list rows and the placeholder pass
        // false.
        val container = DeviceContactContainer(contactWithDetails, false, false, true)

        contactsHashMap[contactId] = container

        return container
    }

    private fun getFullContactById(id: Long): DeviceContactContainer? {
        val simpleContact = getSimpleContactById(id) ?: return null

        return getFullContactFromSimpleContact(simpleContact)
    }

    /**
     * Lets a caller keep the header prefix it already computed for a list row instead of the one
     * from the by-id lookup.
     */
    fun getFullContactById(id: Long, prefix: String): DeviceContactContainer? {
        return getFullContactById(id)?.apply {
            this.deviceContact.namePrefix = prefix
        }
    }

    private fun emptyContact(): DeviceContactContainer {
        return DeviceContactContainer(
            DeviceContact(0L, "", "", "", arrayListOf(), arrayListOf(), "", arrayListOf(), ""), false, false, false
        )
    }

    /**
     * Queries only the structured-name row of one contact, adding given and family names. A
     * missing row returns null and is not cached, so it is queried again on the next call. With
     * several name rows, row 0 wins and its prefix is its own first letter.
     */
    private fun getSimpleContactById(id: Long): DeviceContactContainer? {
        //return if it already exists

        if (simpleContactsHashMap.containsKey(id)) {
            return simpleContactsHashMap[id]
        } else {
            val uri: Uri = ContactsContract.Data.CONTENT_URI
            val projection: Array<String> = arrayOf<String>(
                    ContactsContract.Data.CONTACT_ID,
                    DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.PHOTO_THUMBNAIL_URI)
            val selection: String? = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " IN (?)"
            val selectionArgs: MutableList<String> = mutableListOf(id.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)

            val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs.toTypedArray(), null)

            if (cursor != null && cursor.count != 0) {
                val simpleContact = getSimpleContactFromCursor(cursor, 0, true)

                cursor.close()

                simpleContactsHashMap[id] = simpleContact
                return simpleContact
            } else {
                cursor?.close()
                return null
            }
        }
    }

    /**
     * Returns an empty list without READ_CONTACTS. Groups sharing a title, such as copies from
     * different accounts, collapse into one entry, because filtering later resolves every id with
     * that title.
     */
    fun getGroupNames(): List<FilterModel> {
        if (!hasReadContactsPermission()) return emptyList()

        val groupsUri = ContactsContract.Groups.CONTENT_URI

        val projection = arrayOf(ContactsContract.Groups.TITLE)

        val groups = mutableListOf<FilterModel>()

        context.contentResolver.query(groupsUri, projection, null, null, ContactsContract.Groups.TITLE + " ASC")?.use {
            while (it.moveToNext()) {
                val title = it.getStringValueOrNull(ContactsContract.Groups.TITLE)
                if (title != null && groups.none { t -> t.name == title }) {
                    groups.add(FilterModel(title, 100))
                }
            }
        }

        return groups
    }

    /**
     * Returns every group id with exactly this title, which getSimpleCursorLoader joins with OR.
     */
    private fun getGroupIdsByName(name: String): List<Long> {
        val groupsUri = ContactsContract.Groups.CONTENT_URI

        val projection = arrayOf(ContactsContract.Groups._ID)
        val selectionArgs = arrayOf(name)

        val groupIds = mutableListOf<Long>()

        context.contentResolver.query(groupsUri, projection, ContactsContract.Groups.TITLE + " = ?", selectionArgs, ContactsContract.Groups.TITLE + " ASC")?.use {
            while (it.moveToNext()) {
                val id = it.getLongValue(ContactsContract.Groups._ID)
                groupIds.add(id)
            }
        }

        return groupIds
    }

    /**
     * Updates the database row and the passed object only when the device URI is non-null and
     * differs. runBlocking blocks the caller until the DAO update finishes. A cached simple entry
     * can hide a newer photo until clearCaches.
     */
    fun checkAndUpdatePhotoUriForContact(contact: Contact) {
        if (contact.deviceContactId != null && hasReadContactsPermission()) {
            val container = getSimpleContactById(contact.deviceContactId!!)

            val newPhotoUri = container?.deviceContact?.photoUri

            if (newPhotoUri != null && newPhotoUri != contact.photoUri) {
                val updatedContact = ContactHelper.createUpdateObject(contact, newPhotoUri)

                runBlocking { ReachDatabase.getInstance().contactDao().update(updatedContact) }

                contact.photoUri = newPhotoUri
            }
        }
    }

    /**
     * PermissionChecker also reports a denial when the matching app-op is disallowed, so only a
     * full grant passes.
     */
    fun hasReadContactsPermission(): Boolean {
        return PermissionChecker.checkSelfPermission(context,
            Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }
}
