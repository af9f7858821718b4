/*
 * Holds one entry of a template's attachments list, with an optional name, URI and embedded
 * content; all three are nullable, so any may be missing.
 */
package com.lanlalix.reach.core.backup.models.xml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * Output order is name, URI, then data, which differs from the constructor order.
 */
@Root(name = XmlTags.attachment)
@Order(
    elements = [
        XmlTags.attachmentItemName,
        XmlTags.attachmentItemUri,
        XmlTags.attachmentItemData
    ]
)
/**
 * data is wrapped in a CDATA section rather than written as escaped text.
 */
data class XmlTemplateAttachment(

    @field:Element(data = true, name = XmlTags.attachmentItemData, required = false)
    @param:Element(data = true, name = XmlTags.attachmentItemData, required = false)
    val data: String?,

    @field:Element(name = XmlTags.attachmentItemName, required = false)
    @param:Element(name = XmlTags.attachmentItemName, required = false)
    val name: String?,

    @field:Element(name = XmlTags.attachmentItemUri, required = false)
    @param:Element(name = XmlTags.attachmentItemUri, required = false)
    val uri: String?
)
