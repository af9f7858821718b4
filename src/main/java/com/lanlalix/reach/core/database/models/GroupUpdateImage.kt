/*
 * Pairs a group id with a new, possibly null, image URI and an update time.
 */
package com.lanlalix.reach.core.database.models

import java.util.Date

data class GroupUpdateImage(
    val id: Long,

    val imageUri: String?,

    val updatedAt: Date
)
