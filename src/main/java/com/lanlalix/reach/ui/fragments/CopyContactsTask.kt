/*
 * Copies each contact in the list into the group picked by index, stopping early once the fragment
 * reports it can no longer continue. A loading dialog opens on the main thread after the elapsed
 * time passes a threshold, closes after the loop if it opened, and the group's cache is cleared
 * last.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.library.core.ReachConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class CopyContactsTask(
    private val groups: List<Group>,
    private val destinationGroupIndex: Int,
    private val contacts: List<Contact>,
    private val fragment: ContactsFragment,
    private val startTime: Long,
    private val db: ReachDatabase
) {
    suspend fun execute() {
        // A standard list throws IndexOutOfBoundsException here if the index is out of range,
        // before any insert happens.
        val destinationGroup = groups[destinationGroupIndex]
        var showedLoading = false

        // This break leaves only the loop, so the dialog close and the cache clear below still
        // run.
        for (contact in contacts) {
            if (!fragment.canContinue(destinationGroup.id)) break

            // Show the loading dialog only once copying has taken longer than 800 ms
            val timeSinceStart = System.currentTimeMillis() - startTime
            if (!showedLoading && timeSinceStart > ReachConstants.LOADING_DIALOG_DELAY_MS) {
                // Setting the flag first keeps the dialog to one opening per run and gates the
                // matching close below.
                showedLoading = true
                // runBlocking holds the calling thread until the main-thread call returns, so
                // inserts pause while the dialog opens.
                runBlocking {
                    withContext(Dispatchers.Main) {
                        fragment.showLoadingDialog()
                    }
                }
            }

            // With an empty contact list, no insert or dialog happens and only the cache clear
            // runs.
            db.contactDao().insertDuplicate(contact, destinationGroup.id)
        }

        if (showedLoading) {
            runBlocking {
                withContext(Dispatchers.Main) {
                    fragment.closeLoadingDialog()
                }
            }
        }

        ContactCache.clearData(destinationGroup.id)
    }
}
