/*
 * Maps one contact to and from a contact XML element with Simple XML annotations. The annotations
 * sit on both fields and constructor parameters, so the same immutable data class serves writing
 * and reading. The secondary constructor builds it from a database Contact plus already-converted
 * field entries, and turns the destination type enum into a tag string through toXmlType. Names,
 * phone line and order may be missing on read, while destination, type and fields must be present.
 */
package com.lanlalix.reach.core.backup.models.xml

import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "contact")
@Order(elements = ["first-name", "last-name", "destination", "type", "fields"])
data class XmlContact(
    @field:Element(name = "first-name", required = false)
    @param:Element(name = "first-name", required = false)
    val firstName: String?,

    @field:Element(name="last-name", required = false)
    @param:Element(name="last-name", required = false)
    val lastName: String?,

    @field:Element(name = "destination")
    @param:Element(name = "destination")
    val destination: String,

    @field:Element(name = "type")
    @param:Element(name = "type")
    val type: String,

    @field:Element(name = "phone-line", required = false)
    @param:Element(name = "phone-line", required = false)
    val phoneLine: Int?,

    @field:ElementList(name = "fields")
    @param:ElementList(name = "fields")
    val fields: List<XmlContactField>,

    @field:Element(name = "order", required = false)
    @param:Element(name = "order", required = false)
    val order: Int? = null
) {
    constructor(contact: Contact, contactFields: List<XmlContactField>) : this(
        firstName = contact.firstName,
        lastName = contact.lastName,
        destination = contact.destination,
        type = toXmlType(contact.destinationType),
        phoneLine = contact.phoneLine,
        fields = contactFields,
        order = contact.order
    )

    companion object {
        // The when is used as a returned expression over an enum, so it must cover every
        // DestinationTypes value. Adding a new value fails compilation until it gets a tag here.
        // For example, SMS is written as "phone", not "sms".
        fun toXmlType(destinationType: DestinationTypes): String {
            return when (destinationType) {
                DestinationTypes.EMAIL -> "email"
                DestinationTypes.SMS -> "phone"
                DestinationTypes.WHATSAPP -> "whatsapp"
                DestinationTypes.GOOGLE_VOICE -> "google-voice"
                DestinationTypes.WHATSAPP_BUSINESS -> "whatsapp-business"
                DestinationTypes.MIXED -> "mixed"
            }
        }
    }
}
