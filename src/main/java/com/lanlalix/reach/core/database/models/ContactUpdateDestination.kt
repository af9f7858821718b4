/*
 * Pairs an id with a destination type and an update time, all reassignable.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.database.enums.DestinationTypes
import java.util.Date

data class ContactUpdateDestination(
    var id: Long,

    var destinationType: DestinationTypes,

    var updatedAt: Date
)
