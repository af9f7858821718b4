/*
 * Removes a whole list of contacts in one DAO delete call on the shared database instance; the
 * caller chooses them.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Contact

/**
 * Deletes selected contacts from database
 */
internal suspend fun deleteSelectedContacts(
    selectedContacts: List<Contact>
) {

    val db = ReachDatabase.getInstance()

    db.contactDao().delete(
        selectedContacts
    )

}
