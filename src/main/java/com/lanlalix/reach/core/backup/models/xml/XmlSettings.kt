/*
 * Wraps the Android settings in one required element, so a settings block without it fails to
 * read.
 */
package com.lanlalix.reach.core.backup.models.xml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = XmlTags.settings)
@Order(elements = [XmlTags.android])
data class XmlSettings(
    @field:Element(name = XmlTags.android)
    @param:Element(name = XmlTags.android)
    val android: XmlSettingsAndroid,
)
