/*
 * Maps one message template to XML, covering subject, body, creation date, state, group ids and
 * attachments. Simple XML reads through the primary constructor, so every property except groups
 * is nullable and optional. The secondary constructor builds an instance from a database Message
 * for writing.
 */
package com.lanlalix.reach.core.backup.models.xml

import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.extensions.toFormattedString
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

/**
 * Fixes the relative order of subject, message and groups in written output.
 */
@Root(name = XmlTags.template)
@Order(
    elements = [
        XmlTags.subject,
        XmlTags.message,
        XmlTags.groups
    ]
)
/**
 * groups carries no required = false, so a template element without a groups list fails to read.
 */
data class XmlTemplate(
    @field:Element(name = XmlTags.subject, required = false)
    @param:Element(name = XmlTags.subject, required = false)
    val subject: String?,

    @field:Element(name = XmlTags.message, required = false)
    @param:Element(name = XmlTags.message, required = false)
    val message: String?,

    @field:Element(name = XmlTags.date, required = false)
    @param:Element(name = XmlTags.date, required = false)
    val date: String?,

    @field:Element(name = XmlTags.messageState, required = false)
    @param:Element(name = XmlTags.messageState, required = false)
    val state: String?,

    @field:Element(data = true, name = XmlTags.attachment, required = false)
    @param:Element(data = true, name = XmlTags.attachment, required = false)
    val attachment: String?,

    @field:Element(name = XmlTags.attachmentName, required = false)
    @param:Element(name = XmlTags.attachmentName, required = false)
    val attachmentName: String?,

    @field:Element(name = XmlTags.attachmentUri, required = false)
    @param:Element(name = XmlTags.attachmentUri, required = false)
    val attachmentUri: String?,

    @field:ElementList(name = XmlTags.groups)
    @param:ElementList(name = XmlTags.groups)
    val groups: List<Long>,

    @field:ElementList(name = XmlTags.attachments, required = false)
    @param:ElementList(name = XmlTags.attachments, required = false)
    val attachments: List<XmlTemplateAttachment>?,

    ) {

    // Formats the creation time with a pattern of year, month and day followed by a 24-hour time
    // with seconds. The single-attachment fields stay null, so attachments are written only
    // through the list, and the group ids come from the caller.
    constructor(
        msg: Message,
        assignedGroups: List<Long>,
        attachments: List<XmlTemplateAttachment>,
    ) : this(
        subject = msg.subject,
        message = msg.message,
        date = msg.createdAt.toFormattedString("yyyy-MM-dd HH:mm:ss"),
        state = msg.stateString,
        attachment = null,
        attachmentName = null,
        attachmentUri = null,
        groups = assignedGroups,
        attachments = attachments
    )
}
