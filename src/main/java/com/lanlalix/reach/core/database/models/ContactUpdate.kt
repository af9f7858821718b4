/*
 * Holds an id with a contact's first and last name, destination, phone line, destination type and
 * update time; only the names are read-only.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.database.enums.DestinationTypes
import java.util.Date

data class ContactUpdate(
    var id: Long,

    val firstName: String,

    val lastName: String,

    var destination: String,

    var phoneLine: Int,

    var destinationType: DestinationTypes,

    var updatedAt: Date
)
