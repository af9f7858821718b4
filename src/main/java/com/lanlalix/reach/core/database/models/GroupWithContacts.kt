/*
 * Room result that joins a Group with every Contact whose group_id column equals the group's id.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.Embedded
import androidx.room.Relation

data class GroupWithContacts(
    @Embedded val group: Group,
    @Relation(parentColumn = "id", entityColumn = "group_id")
    val contacts: List<Contact>
)
