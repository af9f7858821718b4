/*
 * Keeps contact lists per group id in memory, along with each group's sorting type and name.
 * loadData fills all three maps from the database. getData returns the cached list, or null when
 * none is cached. clearData drops only the list, so the name and sorting type stay cached. Their
 * getters fall back to DEFAULT and "group" only for groups never loaded.
 */
package com.lanlalix.reach.core.caches

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.ContactHelper

object ContactCache {
    private val cachedDataDictionary: MutableMap<Long, List<ContactContainer>> = mutableMapOf()
    private val cachedGroupSortingTypeDictionary: MutableMap<Long, ContactSortingTypes> = mutableMapOf()
    private val cachedGroupNameDictionary: MutableMap<Long, String> = mutableMapOf()

    fun getData(groupId: Long): List<ContactContainer>? {
        if (cachedDataDictionary.containsKey(groupId)) {
            return cachedDataDictionary[groupId]
        }

        return null
    }

    /**
     * Overwrites any cached entry for the group. Each container starts unchecked and
     * non-duplicate, with an empty group name and the group's sorting type. The list is then
     * sorted in place before it is stored.
     */
    suspend fun loadData(groupId: Long): List<ContactContainer> {
        val groupWithContacts = ReachDatabase.getInstance().groupDao().getGroupWithContacts(groupId)
        val contacts = groupWithContacts.contacts
        val sortingType = groupWithContacts.group.sortingType
        this.cachedGroupSortingTypeDictionary[groupId] = sortingType
        this.cachedGroupNameDictionary[groupId] = groupWithContacts.group.name

        val contactContainers: MutableList<ContactContainer> = mutableListOf()
        for (contact in contacts) {
            contactContainers.add(
                ContactContainer(
                    contact,
                    isChecked = false,
                    isDuplicate = false,
                    groupName = "",
                    sortingType = sortingType
                )
            )
        }
        ContactHelper.sortItems(contactContainers, sortingType)

        cachedDataDictionary[groupId] = contactContainers
        return contactContainers
    }

    fun getGroupSortingType(groupId: Long): ContactSortingTypes {
        return this.cachedGroupSortingTypeDictionary[groupId] ?: ContactSortingTypes.DEFAULT
    }

    /**
     * Stores the given list as it is, with no sorting, and leaves the name and sorting type maps
     * unchanged.
     */
    fun replace(dataItems: List<ContactContainer>, groupId: Long) {
        cachedDataDictionary[groupId] = dataItems
    }

    fun clearData(groupId: Long) {
        if (cachedDataDictionary.containsKey(groupId)) {
            cachedDataDictionary.remove(groupId)
        }
    }

    fun getGroupName(groupId: Long): String {
        return cachedGroupNameDictionary[groupId] ?: "group"
    }

    /**
     * Loads only when the group has no cached list, so a list set through replace is kept.
     */
    suspend fun loadDataIfNecessary(id: Long) {
        if (!cachedDataDictionary.containsKey(id)) {
            loadData(id)
        }
    }

    suspend fun reloadData(groupId: Long) {
        clearData(groupId)
        loadData(groupId)
    }
}
