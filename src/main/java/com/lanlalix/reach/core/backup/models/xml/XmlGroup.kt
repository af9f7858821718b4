/*
 * Represents one group as a group XML element holding its id, name, optional image payload, nested
 * contacts and contact sorting name. The secondary constructor takes a database Group and an
 * already-built XmlContact list, and stores the sorting type by its string name. It asks
 * getImageData for the image, which returns the file bytes as Base64 text, written as CDATA. That
 * happens only when attachments are requested and the group has a non-empty, readable image URI.
 */
package com.lanlalix.reach.core.backup.models.xml

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "group")
@Order(elements = ["id", "name"])
data class XmlGroup(
    @field:Element(name = "id")
    @param:Element(name = "id")
    val id: Long,
    @field:Element(name = "name")
    @param:Element(name = "name")
    val name: String,
    @field:Element(name = "data", data = true, required = false)
    @param:Element(name = "data", data = true, required = false)
    val data: String?,
    @field:ElementList(name = "contacts")
    @param:ElementList(name = "contacts")
    val contacts: List<XmlContact>,

    /**
     * The contact sorting to be used for the group.
     */
    @field:Element(name = "contacts-sorting", required = false)
    @param:Element(name = "contacts-sorting", required = false)
    val contactSorting: String = ContactSortingTypes.DEFAULT.toStringName()
) {

    constructor(groupId: Long, group: Group, contacts: List<XmlContact>, includeAttachments: Boolean, context: Context) : this(
        id = groupId,
        name = group.name,
        data = getImageData(context, includeAttachments, group.imageUri),
        contacts = contacts,
        contactSorting = group.sortingType.toStringName()
    )

    companion object {
        private fun getImageData(context: Context, includeAttachments: Boolean, imageUri: String?): String? {
            if (!includeAttachments) return null
            val resourceUri = imageUri ?: return null
            if (resourceUri.isEmpty()) return null

            // Any exception while opening or reading the URI yields null, so the group is still
            // exported without an image. A null stream from the resolver falls through to the
            // final return null.
            try {
                val inputStream = context.contentResolver.openInputStream(Uri.parse(resourceUri))
                if (inputStream != null) {
                    val data = inputStream.use { it.readBytes() }
                    return Base64.encodeToString(data, Base64.DEFAULT)
                }
            } catch (ignored: Exception) {
                return null
            }
            return null
        }
    }

}
