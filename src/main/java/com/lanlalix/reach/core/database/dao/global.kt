package com.lanlalix.reach.core.database.dao

/**
 * Table names shared by the DAO queries; const so they can be used inside @Query strings.
 */
object global {
    const val TABLE_CONTACTS = "contacts"
}
