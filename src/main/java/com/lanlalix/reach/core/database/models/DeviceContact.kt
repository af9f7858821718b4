/*
 * Plain value for one contact; only groupIds and namePrefix can be reassigned after construction.
 */
package com.lanlalix.reach.core.database.models

data class DeviceContact(
    val id: Long,
    val name: String,
    val firstName: String?,
    val lastName: String?,
    val phones: ArrayList<String>,
    val emails: ArrayList<String>,
    val photoUri: String?,
    var groupIds: ArrayList<Long>,
    var namePrefix: String
)
