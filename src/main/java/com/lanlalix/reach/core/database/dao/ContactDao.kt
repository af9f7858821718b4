/*
 * Room data-access layer for contacts that adds, imports, edits, copies, reorders and counts
 * contact rows and replaces their attached fields. The transactional create and update methods
 * write the contact row first, then stamp the fields with its id and replace that contact's stored
 * fields with the given list. Both import paths, from device contacts and from CSV rows, choose a
 * destination for each entry, check a per-group limit for unlicensed users, and send every
 * accepted entry through create. The partial update methods change only the columns held by their
 * small update classes.
 */
package com.lanlalix.reach.core.database.dao

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.csv.ImportResult
import com.lanlalix.reach.core.csv.models.CsvContact
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.database.models.ContactField
import com.lanlalix.reach.core.database.models.ContactListModel
import com.lanlalix.reach.core.database.models.ContactUpdate
import com.lanlalix.reach.core.database.models.ContactUpdateDestination
import com.lanlalix.reach.core.database.models.ContactUpdateGroup
import com.lanlalix.reach.core.database.models.ContactUpdateOrder
import com.lanlalix.reach.core.database.models.ContactUpdatePhotoUri
import com.lanlalix.reach.core.database.models.ContactUpdateSelectedValue
import com.lanlalix.reach.core.database.models.ContactWithContactFields
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.NameHelper
import com.lanlalix.reach.library.core.ReachConstants
import java.util.ArrayList
import java.util.Date

@Dao
abstract class ContactDao {

    /**
     * Returns the new row id, which create writes back into the contact before its fields are
     * stamped.
     */
    @Insert
    abstract suspend fun insert(contact: Contact): Long

    /**
     * Runs as one Room transaction. Every call also bumps the persisted creation counter,
     * including each contact added by the two import methods.
     */
    @Transaction open suspend fun create(context: Context, contact: Contact, fields: List<ContactField>): Contact {
        // Firebase Analytics
        val totalContactsCreated = ReachSettings.totalContactsCreated + 1L
        ReachSettings.setTotalContactsCreated(totalContactsCreated)
        // Only the call that moves the counter from 0 to 1 logs the event. The logging is posted
        // to the main looper rather than run on the calling coroutine's thread.
        if (totalContactsCreated == 1L) {
            Handler(Looper.getMainLooper()).post {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("add_first_contact", ReachSettings.getAnalyticsBundle())
            }
        }

        // Create contact
        contact.createdAt = Date()
        contact.updatedAt = Date()
        // The id has to be assigned before updateFields runs, or the fields would point at no
        // contact.
        contact.id = insert(contact)

        // Create fields
        updateFields(contact.id, fields)

        // Reset fields
        val currentFields = ReachDatabase.getInstance().contactFieldDao().getByContactId((contact.id))
        // Clears any stored fields for this id so that after the insert below, the stored fields
        // are exactly the given list.
        ReachDatabase.getInstance().contactFieldDao().delete(currentFields)

        // Insert new
        ReachDatabase.getInstance().contactFieldDao().insert(fields)

        return contact
    }

    /**
     * Updates only the columns in the ContactUpdate, replaces the fields in the same way as
     * create, then re-reads the row so the caller gets the stored state.
     */
    @Transaction open suspend fun update(contactUpdate: ContactUpdate, fields: List<ContactField>): Contact {
        // Update contact
        update(contactUpdate)

        // Create fields
        updateFields(contactUpdate.id, fields)

        // Reset fields
        val currentFields = ReachDatabase.getInstance().contactFieldDao().getByContactId((contactUpdate.id))
        ReachDatabase.getInstance().contactFieldDao().delete(currentFields)

        // Insert new
        ReachDatabase.getInstance().contactFieldDao().insert(fields)

        // Reads the row back after the field replacement, inside the same transaction.
        return getById(contactUpdate.id)
    }

    /**
     * Changes the given field objects in place: each gets the contact id and new timestamps. It
     * writes nothing to the database.
     */
    private fun updateFields(id: Long, fields: List<ContactField>) {
        // Create fields
        for (field in fields) {
            field.contactId = id
            field.createdAt = Date()
            field.updatedAt = Date()
        }
    }

    /**
     * Imports the selected device contacts into one group and returns whether the limit stopped
     * the import and how many contacts were added.
     */
    @Transaction
    open suspend fun createFromList(
        context: Context,
        contactsProvider: DeviceContactsProvider,
        contactListModel: ContactListModel,
        startTime: Long,
        showLoader: () -> Unit
    ): ImportResult {
        // A startTime of 0 marks the loader as already showing, so showLoader is never called.
        var loaderShowing = startTime == 0L
        var imported = 0
        val destinationType = contactListModel.destinationType
        val groupId = contactListModel.groupId

        // Max free contacts
        val existing = countByGroupId(groupId)

        // Unlicensed example: a group with 5 contacts leaves 3 slots. With 4 selected contacts,
        // the fourth pass sees 0 and returns (true, 3). With exactly 3, the loop ends and returns
        // (false, 3).
        var remainingFree = 8 - existing
        val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()
        // Licensed users start at 1 and are never decremented, so the zero check never fires.
        if (subscriptionProvider.isLicenseValid()) {
            remainingFree = 1
        }

        for (contactId in contactListModel.contactsIds) {
            val elapsedTime = System.currentTimeMillis() - startTime

            // Shows the loader at most once, on the first contact processed after the delay has
            // passed.
            if (!loaderShowing && elapsedTime > ReachConstants.LOADING_DIALOG_DELAY_MS) {
                loaderShowing = true
                showLoader()
            }

            // Get device contact
            val deviceContact = contactsProvider.getContact(contactId) ?: continue

            // The limit is checked after the device lookup, so ids that return no contact are
            // skipped without using a slot.
            if (remainingFree == 0) {
                return ImportResult(true, imported)
            }

            // Set names
            val firstName = NameHelper.getNotNullString(deviceContact.firstName)
            val lastName = NameHelper.getNotNullString(deviceContact.lastName)
            val photoUri = deviceContact.photoUri

            // Set destination value
            val destinationValue: String
            val resolvedDestinationType: DestinationTypes
            // The requested type is kept only if the contact has the matching kind of value: a
            // phone for the WhatsApp, SMS and Google Voice types, an email for EMAIL.
            if (destinationType == DestinationTypes.WHATSAPP && deviceContact.phones.isNotEmpty()) {
                resolvedDestinationType = destinationType
                destinationValue = deviceContact.phones.first()
            } else if (destinationType == DestinationTypes.WHATSAPP_BUSINESS && deviceContact.phones.isNotEmpty()) {
                resolvedDestinationType = destinationType
                destinationValue = deviceContact.phones.first()
            } else if (destinationType == DestinationTypes.SMS && deviceContact.phones.isNotEmpty()) {
                resolvedDestinationType = destinationType
                destinationValue = deviceContact.phones.first()
            } else if (destinationType == DestinationTypes.GOOGLE_VOICE && deviceContact.phones.isNotEmpty()) {
                resolvedDestinationType = destinationType
                destinationValue = deviceContact.phones.first()
            } else if (destinationType == DestinationTypes.EMAIL && deviceContact.emails.isNotEmpty()) {
                resolvedDestinationType = destinationType
                destinationValue = deviceContact.emails.first()
            } else if (deviceContact.phones.isNotEmpty()) {
                resolvedDestinationType = DestinationTypes.SMS
                destinationValue = deviceContact.phones.first()
            } else if (deviceContact.emails.isNotEmpty()) {
                resolvedDestinationType = DestinationTypes.EMAIL
                destinationValue = deviceContact.emails.first()
            } else {
                // Destination could not be set
                destinationValue = ""
                // A contact with neither phone nor email is still imported, with an empty
                // destination and the requested type.
                resolvedDestinationType = destinationType
            }

            // Every imported contact gets the same list's group, phone line and templates, and
            // keeps the device contact id.
            val contactCreated =
                ContactHelper.createObject(
                    firstName,
                    lastName,
                    destinationValue,
                    resolvedDestinationType,
                    photoUri,
                    contactListModel.groupId,
                    deviceContact.id,
                    contactListModel.phoneLine
                )

            // Create contact with fields (context sets analytics)
            create(context, contactCreated, contactListModel.templates)

            imported++

            if (!subscriptionProvider.isLicenseValid()) {
                // Only unlicensed imports use up a slot.
                remainingFree--
            }
        }
        return ImportResult(false, imported)
    }

    /**
     * Imports CSV rows into a group using the same limit rules as createFromList. Rows without a
     * usable phone or email are skipped and do not count.
     */
    @Transaction
    open suspend fun createFromCsvList(context: Context, groupId: Long, contacts: List<CsvContact>): ImportResult {
        var imported = 0

        // Max free contacts
        val existing = countByGroupId(groupId)

        // The same per-group budget as in createFromList: 8 minus the group's current count for
        // unlicensed users, and no limit for licensed ones.
        var remainingFree = 8 - existing
        val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()
        if (subscriptionProvider.isLicenseValid()) {
            remainingFree = 1
        }

        for (csvContact in contacts) {
            // The check comes before the row is parsed, so a run of skipped rows that ends the
            // list never triggers the limited result.
            if (remainingFree == 0) {
                return ImportResult(true, imported)
            }

            // Both values may come from the same address column: an address with "@" is treated as
            // an email, any other non-blank address as a phone.
            val email = getEmail(csvContact)
            val phone = getPhone(csvContact)

            val destinationType: DestinationTypes
            val destinationValue: String
            var destinationTypeFromCsv = csvContact.destinationType
            val destinationIsPhoneBased = ContactHelper.isDestinationIsPhoneBased(destinationTypeFromCsv)

            // A phone wins when the CSV type is phone-based or there is no email. A non-phone type
            // with a phone but no email becomes SMS.
            if (destinationIsPhoneBased || email == null) {
                if (phone != null) {
                    destinationTypeFromCsv = when(destinationIsPhoneBased){
                        true->destinationTypeFromCsv
                        else->DestinationTypes.SMS
                    }
                    destinationType = destinationTypeFromCsv
                    destinationValue = phone
                }
                else if (email == null) {
                    // Neither a phone nor an email: the row is dropped without creating a contact.
                    continue
                }else{
                    // If no phone, set email
                    destinationType = DestinationTypes.EMAIL
                    // The CSV asked for a phone-based type but gave only an email, so the contact
                    // falls back to EMAIL.
                    destinationValue = email
                }
            } else {
                // Reached only when the type is not phone-based and an email exists, so the CSV's
                // type is kept with the email.
                destinationType = destinationTypeFromCsv
                destinationValue = email
            }

            // Set phone line from CSV
            val phoneLine = csvContact.phoneLine
            // CSV contacts get no photo and no device contact id.
            val contactCreated =
                ContactHelper.createObject(
                    csvContact.firstName,
                    csvContact.lastName,
                    destinationValue,
                    destinationType,
                    null,
                    groupId,
                    null,
                    phoneLine
                )

            // Create contact and templates
            create(context, contactCreated, csvContact.templates)

            imported++

            if (!subscriptionProvider.isLicenseValid()) {
                // Only unlicensed imports use up a slot.
                remainingFree--
            }
        }
        return ImportResult(false, imported)
    }

    /**
     * Prefers the email column. It returns null when the email column is blank and the address has
     * no "@".
     */
    private fun getEmail(contact: CsvContact): String? {
        if (contact.email.isNotBlank()) {
            return contact.email;
        }
        if (contact.address.isNotBlank() && contact.address.contains("@")) {
            return contact.address;
        }
        return null;
    }

    /**
     * Mirrors getEmail: the phone column first, then an address without "@", otherwise null.
     */
    private fun getPhone(contact: CsvContact): String? {
        if (contact.phone.isNotBlank()) {
            return contact.phone
        }

        if (contact.address.isNotBlank() && !contact.address.contains("@")) {
            return contact.address;
        }
        return null;
    }

    @Query("SELECT COUNT(id) FROM ${global.TABLE_CONTACTS}")
    abstract suspend fun countAllContacts(): Int;

    /**
     * The stored count that both import methods subtract from 8.
     */
    @Query("SELECT COUNT(id) FROM ${global.TABLE_CONTACTS} WHERE group_id = :groupId")
    abstract suspend fun countByGroupId(groupId: Long): Int;

    /**
     * Returns one group's contacts with their fields, sorted by the order column.
     */
    @Query("SELECT * FROM ${global.TABLE_CONTACTS} WHERE group_id = :groupId ORDER BY `order` ASC")
    abstract suspend fun getContactsWithContactFields(groupId: Long): List<ContactWithContactFields>

    @Query("SELECT * FROM ${global.TABLE_CONTACTS} where id = :id")
    abstract suspend fun getById(id: Long): Contact

    @Query("SELECT * FROM ${global.TABLE_CONTACTS} where id = :id")
    abstract suspend fun getContactWithContactFields(id: Long): ContactWithContactFields

    /**
     * Returns the group's contact with the highest order value.
     */
    @Query("SELECT * FROM ${global.TABLE_CONTACTS} WHERE group_id = :groupId ORDER BY `order` DESC LIMIT 1")
    abstract suspend fun getLastOrderValue(groupId: Long): Contact

    @Delete
    abstract suspend fun delete(contact: Contact)

    @Delete
    abstract suspend fun delete(contact: List<Contact>)

    @Query("SELECT * FROM ${global.TABLE_CONTACTS}")
    abstract suspend fun getAllContacts(): List<Contact>;

    @Update(entity = Contact::class)
    abstract suspend fun update(obj: ContactUpdateSelectedValue);

    /**
     * Switches every phone-based contact in all groups to Google Voice one row at a time. Email
     * contacts are left as they are.
     */
    suspend fun updateAllContactsToUseGoogleVoice() {
        for (contact in getAllContacts()) {
            if (ContactHelper.isDestinationIsPhoneBased(contact.destinationType)) {
                val contactUpdate =
                    ContactHelper.createUpdateDestinationObject(contact, DestinationTypes.GOOGLE_VOICE)
                updateDestination(contactUpdate)
            }
        }
    }

    @Update(entity = Contact::class)
    abstract suspend fun update(obj: ContactUpdate);

    @Update(entity = Contact::class)
    abstract suspend fun updateGroup(obj: ContactUpdateGroup);

    @Update(entity = Contact::class)
    abstract suspend fun update(obj: ContactUpdatePhotoUri);

    @Update(entity = Contact::class)
    abstract suspend fun updateDestination(obj: ContactUpdateDestination);

    @Update(entity = Contact::class)
    abstract suspend fun update(obj: ContactUpdateOrder);

    /**
     * Copies a contact into another group under a new id, then copies its fields onto that new id.
     * The source contact is left unchanged.
     */
    suspend fun insertDuplicate(contact: Contact, newGroupId: Long) {
        // Insert contact
        val duplicate = ContactHelper.copyObject(contact, newGroupId)
        val contactId = insert(duplicate);

        // Get fields
        val fields = ReachDatabase.getInstance().contactFieldDao().getByContactId(contact.id)
        // A contact with no fields just gets the copied row.
        if (fields.isEmpty()) {
            return
        }

        // Insert fields
        val newFields: ArrayList<ContactField> = ArrayList()

        for (field in fields) {
            newFields.add(ContactFieldHelper.copyObject(field, contactId))
        }

        ReachDatabase.getInstance().contactFieldDao().insert(newFields)
    }

    /**
     * Watches all contacts across every group, sorted by the order column.
     */
    @Transaction
    @Query("SELECT * FROM ${global.TABLE_CONTACTS} order by `order` ASC")
    abstract fun getAll(): LiveData<List<Contact>>

    /**
     * Rewrites the order of the given contacts to match their position in the list, in one
     * transaction. For example, three items get 0, 1 and 2.
     */
    @Transaction
    open suspend fun updateOrder(items: List<ContactContainer>) {
        // Reset sort
        var i = 0
        // Each row gets a new updatedAt along with its order.
        for (item in items) {
            update(ContactUpdateOrder(item.contact.id, i, Date()))
            i++
        }
    }

    /**
     * Count number of contacts that have at least 2 group IDs in the provided list
     */
    @Query("SELECT COUNT(*) FROM (SELECT destination FROM ${global.TABLE_CONTACTS} WHERE group_id IN (:groupIds) GROUP BY destination HAVING COUNT(DISTINCT group_id) > 1)")
    abstract suspend fun countContactsWithMultipleGroups(groupIds: List<Long>): Int
}
