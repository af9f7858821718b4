/*
 * Maps destination types to fixed English names and to localized labels, builds the parallel label
 * and type lists that destination pickers use, creates contacts and the partial update records
 * that each change one part of a stored contact, and sorts contact lists. Label lists are filled
 * by addDestination and its add-default wrappers, which keep a string list and a type list
 * index-aligned; getDestination later reads them back by matching a label to its index. A new
 * contact's order comes either from the caller or from the last order stored for its group, so
 * createObject and copyObject suspend on a database read. Sorting first resolves DEFAULT to the
 * stored setting, then sorts either by name or by stored order.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactUpdate
import com.lanlalix.reach.core.database.models.ContactUpdateDestination
import com.lanlalix.reach.core.database.models.ContactUpdateGroup
import com.lanlalix.reach.core.database.models.ContactUpdatePhotoUri
import com.lanlalix.reach.core.database.models.ContactUpdateSelectedValue
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.database.models.interfaces.IContactContainer
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import java.util.Date
import java.util.Locale

/**
 * Holds no mutable state; its functions work on their arguments, except that getContactOrder reads
 * the shared database instance and getFinalSorting reads ReachSettings.
 */
object ContactHelper {
    /**
     * getDestinationTypeGenericName returns these fixed names and
     * getSelectedDestinationTypeByGenericName parses them, so changing a value means names
     * produced earlier no longer match in the reverse lookup.
     */
    private const val DESTINATION_TYPE_TEXT_NAME = "Text"
    private const val DESTINATION_TYPE_EMAIL_NAME = "Email"
    private const val DESTINATION_TYPE_WHATS_APP_NAME = "WhatsApp"
    private const val DESTINATION_TYPE_GOOGLE_VOICE_NAME = "Google Voice"
    private const val DESTINATION_TYPE_WHATS_APP_BUSINESS_NAME = "WhatsApp Business"
    private const val DESTINATION_TYPE_MIXED_NAME = "Mixed"

    // The opposite of getDestinationTypeGenericName: maps a generic
    // (non-localized) destination type name back to its type.
    // Unknown names fall back to SMS.
    fun getSelectedDestinationTypeByGenericName(name: String): DestinationTypes {
        // Matching is exact and case-sensitive, so "text" falls through to SMS; the Mixed name has
        // no branch here and also yields SMS.
        return when (name) {
            DESTINATION_TYPE_TEXT_NAME -> DestinationTypes.SMS
            DESTINATION_TYPE_EMAIL_NAME -> DestinationTypes.EMAIL
            DESTINATION_TYPE_WHATS_APP_NAME -> DestinationTypes.WHATSAPP
            DESTINATION_TYPE_GOOGLE_VOICE_NAME -> DestinationTypes.GOOGLE_VOICE
            DESTINATION_TYPE_WHATS_APP_BUSINESS_NAME -> DestinationTypes.WHATSAPP_BUSINESS
            else -> DestinationTypes.SMS
        }
    }

    fun getDestinationTypeGenericName(type: DestinationTypes): String {
        // Returns a constant English name for the type,
        // not a localized value (see getDestinationTypeName for that).
        return when (type) {
            // The when has no else branch, so a new DestinationTypes entry will not compile until
            // it gets a branch here and in getDestinationTypeName.
            DestinationTypes.SMS -> DESTINATION_TYPE_TEXT_NAME
            DestinationTypes.EMAIL -> DESTINATION_TYPE_EMAIL_NAME
            DestinationTypes.WHATSAPP -> DESTINATION_TYPE_WHATS_APP_NAME
            DestinationTypes.GOOGLE_VOICE -> DESTINATION_TYPE_GOOGLE_VOICE_NAME
            DestinationTypes.WHATSAPP_BUSINESS -> DESTINATION_TYPE_WHATS_APP_BUSINESS_NAME
            DestinationTypes.MIXED -> DESTINATION_TYPE_MIXED_NAME
        }
    }

    /**
     * The label comes from string resources, so it follows the device locale; addDestination puts
     * these labels into item lists, and getDestination later matches against them.
     */
    fun getDestinationTypeName(context : Context,type: DestinationTypes): String {
        return when (type) {
            DestinationTypes.SMS -> context.getString(R.string.destination_type_text)
            DestinationTypes.EMAIL -> context.getString(R.string.destination_type_email)
            DestinationTypes.WHATSAPP -> context.getString(R.string.destination_type_whatsapp)
            DestinationTypes.GOOGLE_VOICE -> context.getString(R.string.destination_type_google_voice)
            DestinationTypes.WHATSAPP_BUSINESS -> context.getString(R.string.destination_type_whatsapp_business)
            DestinationTypes.MIXED -> context.getString(R.string.destination_type_mixed)
        }
    }

    /**
     * Appends the label and its type as a pair, so items and types stay at the same index;
     * duplicates are detected by type only, so a second call with the same type changes nothing.
     * Only types is checked, so both lists must already be in step on entry.
     */
    fun addDestination(
        context : Context,
        items: MutableList<String>,
        types: MutableList<DestinationTypes>,
        type: DestinationTypes
    ) {
        val value = getDestinationTypeName(context, type)
        if (!types.contains(type)) {
            items.add(value)
            types.add(type)
        }
    }

    /**
     * @param groupId: the group the new contact belongs to; also used to find
     * the next order value when no static order is given.
     */
    suspend fun createObject(
        firstName: String,
        lastName: String,
        destination: String,
        destinationType: DestinationTypes,
        photoUri: String?,
        groupId: Long,
        deviceContactId: Long?,
        phoneLine: Int,
        staticOrder: Int? = null
    ): Contact {
        // The order is resolved before the Contact is built, and that lookup is why this function
        // suspends.
        val order = getContactOrder(staticOrder, groupId)

        // The arguments are positional, so they must follow the Contact constructor's order; id is
        // passed as 0 and both timestamps are set to the current time.
        return Contact(
            0,
            groupId,
            firstName,
            lastName,
            destination,
            destinationType,
            photoUri,
            deviceContactId,
            phoneLine,
            true,
            order,
            Date(),
            Date()
        )
    }

    /**
     * A given staticOrder is used as is; otherwise the contact goes after the one the DAO reports
     * as last in the group. For example, a last order of 4 gives 5, and a group with no result
     * gives 0.
     */
    private suspend fun getContactOrder(
        staticOrder: Int?,
        groupId: Long
    ): Int {
        return if (staticOrder != null) {
            staticOrder
        } else {
            val dao = ReachDatabase.getInstance().contactDao()
            val lastOrder =
                dao.getLastOrderValue(groupId)
            if (lastOrder != null) {
                lastOrder.order + 1
            } else {
                0
            }
        }
    }

    /**
     * Of contact, only the id is read; the result carries the editable text fields and the current
     * time. ContactUpdate takes phoneLine before destinationType, which is the reverse of this
     * function's parameter order.
     */
    fun createUpdateObject(
        contact: Contact,
        firstName: String,
        lastName: String,
        destination: String,
        destinationType: DestinationTypes,
        phoneLine: Int
    ): ContactUpdate {

        val id = contact.id

        return ContactUpdate(
            id,
            firstName,
            lastName,
            destination,
            phoneLine,
            destinationType,
            Date()
        )
    }

    /**
     * A partial update that changes only the selection flag, keyed by the contact's id and stamped
     * with the current time.
     */
    fun createUpdateObject(
        contact: Contact,
        isSelected: Boolean
    ): ContactUpdateSelectedValue {

        val id = contact.id

        return ContactUpdateSelectedValue(
            id,
            isSelected,
            Date()
        )
    }

    /**
     * Follows the same pattern for the photo URI; unlike in createObject, the value here cannot be
     * null.
     */
    fun createUpdateObject(
        contact: Contact,
        photoUri: String
    ): ContactUpdatePhotoUri {

        val id = contact.id

        return ContactUpdatePhotoUri(
            id,
            photoUri,
            Date()
        )
    }

    /**
     * Carries only the new type, not the destination text; the full createUpdateObject overload
     * changes both.
     */
    fun createUpdateDestinationObject(
        contact: Contact,
        destinationType: DestinationTypes
    ): ContactUpdateDestination {

        val id = contact.id

        return ContactUpdateDestination(
            id,
            destinationType,
            Date()
        )
    }

    /**
     * Moves the contact by recording the target group's id; unlike copyObject, it does not
     * recompute the contact's order value.
     */
    fun createUpdateGroupObject(
        contact: Contact,
        newGroup: Group
    ): ContactUpdateGroup {

        val id = contact.id

        return ContactUpdateGroup(
            id,
            newGroup.id,
            Date()
        )
    }

    /**
     * Returns true for the four channels that use a phone number; EMAIL and MIXED return false.
     */
    fun isDestinationIsPhoneBased(destination: DestinationTypes): Boolean {
        return destination == DestinationTypes.WHATSAPP ||
                destination == DestinationTypes.WHATSAPP_BUSINESS ||
                destination == DestinationTypes.SMS ||
                destination == DestinationTypes.GOOGLE_VOICE
    }

    /**
     * Copies the name, destination, type, photo, device contact id and phone line into a new
     * contact in newGroupId. Passing null as the order places the copy after the target group's
     * last contact; the source's id, order and timestamps are not carried over.
     */
    suspend fun copyObject(contact: Contact, newGroupId: Long): Contact {
        return createObject(
            contact.firstName,
            contact.lastName,
            contact.destination,
            contact.destinationType,
            contact.photoUri,
            newGroupId,
            contact.deviceContactId,
            contact.phoneLine,
            null
        )
    }

    /**
     * DEFAULT is replaced by ReachSettings.defaultContactsSorting; any other type is returned
     * unchanged.
     */
    private fun getFinalSorting(sortingType: ContactSortingTypes) : ContactSortingTypes {

        return if (sortingType == ContactSortingTypes.DEFAULT) {
            ReachSettings.defaultContactsSorting
        } else {
            sortingType
        }
    }

    /**
     * Sorts in place, either by full name or by stored order, reading each contact through
     * getContainerContact so that any container type can be sorted. sortBy is stable, so items
     * with equal keys keep their previous relative order.
     */
    fun <T : IContactContainer> sortItems(
        items: MutableList<T>,
        sortingType: ContactSortingTypes
    ) {
        val finalSortBy = getFinalSorting(sortingType)

        if (finalSortBy.isNameSorting()) {
            // We must convert the name into lower case for it to sorting correctly.
            if (items.size > 1) {
                items.sortBy {
                    // The resolved sorting type is passed on, so the name string being compared
                    // depends on it.
                    NameHelper.getFullName(
                        it.getContainerContact().firstName,
                        it.getContainerContact().lastName,
                        finalSortBy
                    ).lowercase(Locale.getDefault())
                }
            }
        } else {
            if (items.size > 1) {
                items.sortBy {
                    // Sorts by ascending order value, the same values that getContactOrder
                    // assigns.
                    it.getContainerContact().order
                }
            }
        }
    }

    /**
     * The array version of the list overload, sorting Contact objects directly; changes to either
     * branch should be made in both overloads.
     */
    fun sortItems(
        items: Array<Contact>,
        sortingType: ContactSortingTypes
    ) {
        val finalSortBy = getFinalSorting(sortingType)

        if (finalSortBy.isNameSorting()) {
            // We must convert the name into lower case for it to sorting correctly.
            if (items.size > 1) {
                items.sortBy {
                    NameHelper.getFullName(
                        it.firstName,
                        it.lastName,
                        finalSortBy
                    ).lowercase(Locale.getDefault())
                }
            }
        } else {
            if (items.size > 1) {
                items.sortBy {
                    it.order
                }
            }
        }
    }

    /**
     * Adds each single-channel type in a fixed order: Text, WhatsApp, WhatsApp Business, Google
     * Voice, then Email. Types already present keep their earlier position and are not added
     * again, and MIXED is never added.
     */
    fun addDefaultDestinations(
        context: Context,
        items: MutableList<String>,
        types: MutableList<DestinationTypes>) {

        addDestination(
            context,
            items,
            types,
            DestinationTypes.SMS
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.WHATSAPP
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.WHATSAPP_BUSINESS
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.GOOGLE_VOICE
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.EMAIL
        )
    }

    /**
     * Reverse lookup for a chosen label. values and types must be the parallel lists built by
     * addDestination, and localizedName must be one of the values, because its index is used
     * directly into types. If a label appears twice, the first match wins.
     */
    fun getDestination(
        types: List<out DestinationTypes>,
        values: List<String>,
        localizedName: String
    ) : DestinationTypes {

        val position = values.indexOf(localizedName)

        return types[position]
    }

    /**
     * The same as addDefaultDestinations without Email, and the same four types that
     * isDestinationIsPhoneBased accepts.
     */
    fun addDefaultPhoneBasedDestinations(
        context: Context,
        items: MutableList<String>,
        types: MutableList<DestinationTypes>) {

        addDestination(
            context,
            items,
            types,
            DestinationTypes.SMS
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.WHATSAPP
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.WHATSAPP_BUSINESS
        )

        addDestination(
            context,
            items,
            types,
            DestinationTypes.GOOGLE_VOICE
        )
    }

    /**
     * The email-only version; if the list already has EMAIL, it adds nothing.
     */
    fun addDefaultEmailBasedDestinations(
        context: Context,
        items: MutableList<String>,
        types: MutableList<DestinationTypes>) {

        addDestination(
            context,
            items,
            types,
            DestinationTypes.EMAIL
        )
    }
}
