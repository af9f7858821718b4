/*
 * Forms the reach root of a backup document, carrying a version string, a creation time in epoch
 * milliseconds, and the groups, templates and settings. The time element is optional on read. The
 * secondary constructors omit time and fill it from the current clock.
 */
package com.lanlalix.reach.core.backup.models.xml

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = "reach")
@Order(elements = ["version", "time", "groups", "templates", "settings"])
data class XmlReach(
    @field:Element(name = "version")
    @param:Element(name = "version")
    val version: String = "1.0.0",
    @field:Element(name = "time", required = false)
    @param:Element(name = "time", required = false)
    val time: Long = System.currentTimeMillis(),
    @field:ElementList(name = "groups")
    @param:ElementList(name = "groups")
    val groups: List<XmlGroup>,
    @field:ElementList(name = "templates")
    @param:ElementList(name = "templates")
    val templates: List<XmlTemplate>,
    @field:Element(name = "settings")
    @param:Element(name = "settings")
    val settings: XmlSettings
) {
    constructor(
        @Element(name = "version") version: String,
        @ElementList(name = "groups") groups: List<XmlGroup>,
        @ElementList(name = "templates") templates: List<XmlTemplate>,
        @Element(name = "settings") settings: XmlSettings
    ) : this(version, System.currentTimeMillis(), groups, templates, settings)

    /**
     * Uses the fixed version "1.0.0", matching the primary default, so a backup built from
     * in-memory lists needs no version argument.
     */
    constructor(
        @ElementList(name = "groups") groups: List<XmlGroup>,
        @ElementList(name = "templates") templates: List<XmlTemplate>,
        @Element(name = "settings") settings: XmlSettings
    ) : this("1.0.0", System.currentTimeMillis(), groups, templates, settings)
}
