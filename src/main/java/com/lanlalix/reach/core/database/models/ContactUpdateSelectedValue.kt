/*
 * Pairs an id with a selection flag and an update time.
 */
package com.lanlalix.reach.core.database.models

import java.util.Date

data class ContactUpdateSelectedValue(
    var id: Long,

    var isSelected: Boolean,

    var updatedAt: Date
)
