/*
 * Removes the contact wrapped by a ContactContainer through the contact DAO; only the inner
 * contact goes to delete.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactContainer

/**
 * Deletes contact from database
 */
internal suspend fun deleteContact(
    item: ContactContainer
) {

    val db = ReachDatabase.getInstance()

    db.contactDao().delete(
        item.contact
    )

}
