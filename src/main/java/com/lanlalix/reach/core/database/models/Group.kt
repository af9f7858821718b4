package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.sorting.ContactSortingTypes
import java.util.Date

/**
 * id is var and defaults to 0, so it can be assigned after construction.
 */
data class Group(
    var id: Long = 0,
    val name: String,
    val imageUri: String?,
    val sortingType: ContactSortingTypes,
    val createdAt: Date,
    val updatedAt: Date
)
