/*
 * Reads, inserts and deletes the named fields attached to contacts, keyed by contact id.
 */
package com.lanlalix.reach.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.lanlalix.reach.core.database.models.ContactField

@Dao
abstract class ContactFieldDao {
    /**
     * Returns an empty list when the contact has no fields.
     */
    @Query("SELECT * FROM ${ContactField.TABLE_NAME} WHERE ${ContactField.COLUMN_CONTACT_ID} = :contactId")
    abstract suspend fun getByContactId(contactId: Long): List<ContactField>

    /**
     * Returns each field name used by any contact once, in no guaranteed order.
     */
    @Query("SELECT DISTINCT  ${ContactField.COLUMN_NAME} FROM ${ContactField.TABLE_NAME}")
    abstract suspend fun getNames(): List<String>

    /**
     * Rows that clash with an existing key are skipped silently, and the rest of the list is still
     * inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(contactFields: List<ContactField>)

    @Delete
    abstract suspend fun delete(contactFields: List<ContactField>)
}
