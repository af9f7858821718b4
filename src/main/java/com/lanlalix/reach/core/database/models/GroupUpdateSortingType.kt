/*
 * Pairs a group id with a new contact sorting type and an update time.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.sorting.ContactSortingTypes
import java.util.Date

data class GroupUpdateSortingType(
    val id: Long,

    val sortingType: ContactSortingTypes,

    val updatedAt: Date
)
