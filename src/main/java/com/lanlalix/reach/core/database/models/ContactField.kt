/*
 * Room entity for one named string value tied to a contact. Deleting the contact deletes its
 * fields by cascade, and the contact_id index keeps that cascade and lookups by contact from
 * scanning the table.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

@Entity(
    tableName = "contact_fields",
    foreignKeys = [
        ForeignKey(
            entity = Contact::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("contact_id"),
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index(value = ["contact_id"])]
)
data class ContactField(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "contact_id") var contactId: Long,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "value") val value: String,
    @ColumnInfo(name = "created_at") var createdAt: Date,
    @ColumnInfo(name = "updated_at") var updatedAt: Date
) {
    // These constants repeat the tableName and column names above as plain strings, so a rename
    // must change both places or they stop matching.
    companion object {
        const val TABLE_NAME = "contact_fields"
        const val COLUMN_CONTACT_ID = "contact_id"
        const val COLUMN_NAME = "name"
    }
}
