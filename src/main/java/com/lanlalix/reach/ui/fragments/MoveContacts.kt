/*
 * Moves each given contact into the group at destinationGroupIndex, updating the database and then
 * removing the contact's item from the fragment's adapter on the main thread. If the move runs
 * past the loading delay counted from startTime, a loading dialog is shown once and closed after
 * the loop.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.library.core.ReachConstants

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal suspend fun ContactsFragment.moveContacts(
    groups: List<Group>,
    destinationGroupIndex: Int,
    contactContainers: List<ContactContainer>,
    startTime: Long,
    db: ReachDatabase
) {
    // destinationGroupIndex must be within the bounds of groups, or this lookup throws.
    val group = groups[destinationGroupIndex]

    var loadingDialogShown = false

    for (container in contactContainers) {
        // Checked before every contact, so a false result ends the move partway and skips the
        // dialog close and cache clear below.
        if (!canContinue(group.id))
            return

        // The loading dialog only appears once the move has taken longer than 800 ms
        if (!loadingDialogShown && System.currentTimeMillis() - startTime > ReachConstants.LOADING_DIALOG_DELAY_MS) {
            runBlocking {
                withContext(Dispatchers.Main) {
                    showLoadingDialog()
                }
            }
            // Keeps the dialog from being shown again and tells the end of the function to close
            // it.
            loadingDialogShown = true
        }

        val contactObject = ContactHelper.createUpdateGroupObject(container.contact, group)
        db.contactDao().updateGroup(contactObject)
        withContext(Dispatchers.Main) {
            _adapter.deleteItem(container)
        }
    }

    if (loadingDialogShown)
        runBlocking {
            withContext(Dispatchers.Main) {
                closeLoadingDialog()
            }
        }

    // Reached only when the loop finishes without stopping early.
    ContactCache.clearData(group.id)
}
