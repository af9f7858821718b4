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
     * Has no backing field, so each access returns whatever getData() currently holds.
     */
    val contact get() = getData()

    override fun getContainerContact(): Contact = contact

}
