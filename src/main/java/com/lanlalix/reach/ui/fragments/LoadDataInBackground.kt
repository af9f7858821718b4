/*
 * Optionally saves a new sorting for the group, then loads the group's contacts from the cache. It
 * waits as LoaderHelper decides from the start time, then hands the list to the fragment on the
 * main dispatcher.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.LoaderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Takes a list of contacts by a group ID from cache
 */
internal suspend fun ContactsFragment.loadDataInBackground(
    newSortingType: ContactSortingTypes?,
    startOperationTime: Long
) {

    // Null keeps the current sorting.
    if (newSortingType != null) {

        setGroupSorting(
            newSortingType
        )

    }

    val contactEntryList = ContactCache.loadData(_groupId)

    LoaderHelper.pauseThreadIfNeeded(
        startOperationTime
    )

    withContext(Dispatchers.Main) {

        setData(
            contactEntryList
        )

    }

}
