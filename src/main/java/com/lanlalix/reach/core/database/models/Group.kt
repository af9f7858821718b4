package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import java.util.Date

/**
 * id is var and defaults to 0, so it can be assigned after construction.
 */
@Entity(tableName = Group.TABLE_NAME)
data class Group(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    val name: String,
    @ColumnInfo(name = "image_uri", defaultValue = "NULL") val imageUri: String?,
    @ColumnInfo(name = "sorting_type", defaultValue = "10") val sortingType: ContactSortingTypes,
    @ColumnInfo(name = "created_at") val createdAt: Date,
    @ColumnInfo(name = "updated_at") val updatedAt: Date
) {
    /**
     * Groups are listed in the order they were created, so their ids give the order in which
     * groups are taken.
     */
    val sortingIndex: Long
        get() = id

    companion object {
        const val TABLE_NAME = "groups"
        const val COLUMN_ID = "id"
        const val COLUMN_IMAGE_URI = "image_uri"
    }
}
