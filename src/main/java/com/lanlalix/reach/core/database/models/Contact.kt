/*
 * Room entity for one contact row, owned by a Group through group_id. Each row holds one
 * destination string with its DestinationTypes value, a phone line, a selection flag and an order,
 * plus optional photo and device contact links. Two helpers turn a row into strings: a plain
 * concatenated key, and a display line built from the type name that ContactHelper gives for a
 * Context.
 */
package com.lanlalix.reach.core.database.models

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.helpers.ContactHelper
import java.util.Date

/**
 * Deleting a Group cascades to its contacts. The group_id index keeps that cascade and
 * lookups by group from scanning the whole table.
 */
@Entity(
    tableName = "contacts",
    foreignKeys = [
        ForeignKey(
            entity = Group::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("group_id"),
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index(value = ["group_id"])]
)
/**
 * An id of 0 lets Room assign a new key on insert. The column defaults only shape the table
 * schema, so Kotlin callers must still pass phoneLine, isSelected and order.
 */
data class Contact(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "group_id") val groupId: Long,
    @ColumnInfo(name = "first_name") val firstName: String,
    @ColumnInfo(name = "last_name") val lastName: String,
    var destination: String,
    @ColumnInfo(name = "destination_type") var destinationType: DestinationTypes,
    @ColumnInfo(name = "photo_uri") var photoUri: String?,
    @ColumnInfo(name = "device_contact_id") var deviceContactId: Long?,
    @ColumnInfo(name = "phone_line", defaultValue = "0") var phoneLine: Int,
    @ColumnInfo(name = "is_selected", defaultValue = "true") var isSelected: Boolean,
    @ColumnInfo(name = "order", defaultValue = "0") val order: Int,
    @ColumnInfo(name = "created_at") var createdAt: Date,
    @ColumnInfo(name = "updated_at") var updatedAt: Date
) {
    // Joins destination, firstName and lastName with no separator, so "555", "Ann" and "Lee" give
    // "555AnnLee".
    fun getDestinationHash(): String = destination + firstName + lastName
    // Produces "<type name>: <destination>", so a type named T with destination 555 gives "T:
    // 555".
    fun getDestinationDetails(context: Context): String {
        return "${
            ContactHelper.getDestinationTypeName(
                context,
                destinationType
            )
        }: $destination"
    }
}
