/*
 * Deletes the contact wrapped in the given container through the shared database instance's
 * contact DAO.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactContainer

internal class DeleteContactTask(
    private val cardDataItem: ContactContainer
) {
    suspend fun execute() {
        ReachDatabase.getInstance().contactDao().delete(cardDataItem.contact)
    }
}
