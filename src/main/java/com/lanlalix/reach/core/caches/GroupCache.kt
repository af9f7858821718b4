/*
 * Holds all groups in memory, with one container per database group. A null list means nothing is
 * loaded yet, so getData returns null until loadData, loadDataIfNecessary or replace has run.
 */
package com.lanlalix.reach.core.caches

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.GroupContainer

object GroupCache {
    private var cachedData: List<GroupContainer>? = null

    private var shouldNavigateToGroups: Boolean = false

    suspend fun loadDataIfNecessary() {
        if (cachedData == null) {
            loadData()
        }
    }

    suspend fun loadData(): List<GroupContainer> {
        val allGroups = ReachDatabase.getInstance().groupDao().getAllGroups()
        val groups: MutableList<GroupContainer> = mutableListOf()
        for (group in allGroups) {
            groups.add(GroupContainer(group))
        }

        this.cachedData = groups
        return groups
    }

    /**
     * When the count query returns zero, this caches an empty list and sets the navigation flag.
     * Nothing here resets the flag.
     */
    suspend fun updateGroupsNavigationInformation() {
        if (ReachDatabase.getInstance().groupDao().getLimitedCount() == 0) {
            this.replace(listOf())
            this.shouldNavigateToGroups = true
        }
    }

    fun getData(): List<GroupContainer>? {
        return cachedData
    }

    fun replace(items: List<GroupContainer>) {
        cachedData = items
    }

    fun shouldNavigateToGroups(): Boolean {
        return shouldNavigateToGroups
    }
}
