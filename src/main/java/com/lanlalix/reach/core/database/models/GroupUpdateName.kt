/*
 * Pairs a group id with a new name and the time of the change.
 */
package com.lanlalix.reach.core.database.models

import java.util.Date

data class GroupUpdateName(
    val id: Long,

    val name: String,

    val updatedAt: Date
)
