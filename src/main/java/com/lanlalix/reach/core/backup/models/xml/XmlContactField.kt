package com.lanlalix.reach.core.backup.models.xml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * A contact's template field (name and value) inside the contact's fields list.
 */
@Root(name = XmlTags.contactField)
@Order(elements = [XmlTags.name, XmlTags.value])
data class XmlContactField(
    @field:Element(name = XmlTags.name)
    @param:Element(name = XmlTags.name)
    val name: String,

    @field:Element(name = XmlTags.value)
    @param:Element(name = XmlTags.value)
    val value: String
)
