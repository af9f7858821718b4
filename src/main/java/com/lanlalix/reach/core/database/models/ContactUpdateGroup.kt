/*
 * Pairs an id with a group id and an update time.
 */
package com.lanlalix.reach.core.database.models

import java.util.Date

data class ContactUpdateGroup(
    var id: Long,

    var groupId: Long,

    var updatedAt: Date
)
