/*
 * Wraps a Contact with its checked state for list display, adding a duplicate flag, its group name
 * and a sorting type. It exposes the contact through IContactContainer.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.database.models.interfaces.IContactContainer
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.core.views.models.BaseDataContainer

class ContactContainer(
    contact: Contact,
    isChecked: Boolean,
    val isDuplicate: Boolean,
    val groupName: String,
    val sortingType: ContactSortingTypes
) :
    BaseDataContainer<Contact>(contact, isChecked), IContactContainer {

    /**
     * Has no backing field, so each access returns whatever data currently holds.
     */
    val contact get() = data

    /**
     * Returns the same object as contact, which is the data currently held by the base container.
     */
    override fun getContainerContact(): Contact = contact

}
