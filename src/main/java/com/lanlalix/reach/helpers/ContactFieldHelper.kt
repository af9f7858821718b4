/*
 * Builds new ContactField objects stamped with the current time. createObject uses contactId 0,
 * and copyObject copies the name and value under another contact id with fresh timestamps.
 */
package com.lanlalix.reach.helpers

import com.lanlalix.reach.core.database.models.ContactField
import java.util.Date

object ContactFieldHelper {
    fun createObject(
            name: String,
            value: String
    ): ContactField {
        // The two Date() calls run separately, so createdAt and updatedAt can differ slightly.
        return ContactField(
                contactId = 0,
                name = name,
                value = value,
                createdAt = Date(),
                updatedAt = Date()
        )
    }

    fun copyObject(
            contactField: ContactField,
            newContactId: Long
    ): ContactField {
        return ContactField(
                contactId = newContactId,
                name = contactField.name,
                value = contactField.value,
                createdAt = Date(),
                updatedAt = Date()
        )
    }
}
