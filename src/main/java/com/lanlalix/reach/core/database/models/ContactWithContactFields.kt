/*
 * Room fills this with a Contact plus every ContactField whose contact_id equals that contact's
 * id, giving an empty list when none match.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.Embedded
import androidx.room.Relation
import com.lanlalix.reach.core.database.models.interfaces.IContactContainer

data class ContactWithContactFields(
    @Embedded val contact: Contact,

    @Relation(
        parentColumn = "id",
        entityColumn = "contact_id",
        entity = ContactField::class
    )
    val contactFields: List<ContactField>
) : IContactContainer {
    override fun getContainerContact(): Contact {
        // The container hands back only the embedded contact, not its fields.
        return contact
    }
}
