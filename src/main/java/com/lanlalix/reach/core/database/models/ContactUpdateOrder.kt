/*
 * Pairs an id with an integer order and an update time.
 */
package com.lanlalix.reach.core.database.models

import java.util.Date

data class ContactUpdateOrder(
    var id: Long,

    var order: Int,

    var updatedAt: Date
)
