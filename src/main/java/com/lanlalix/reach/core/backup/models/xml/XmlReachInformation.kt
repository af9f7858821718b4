/*
 * Holds a backup's format version, creation time in epoch milliseconds and its template, group and
 * contact counts as an immutable value. Simple XML writes it and rebuilds it through the
 * constructor, so each property repeats its element annotation on both the field and the
 * parameter.
 */
package com.lanlalix.reach.core.backup.models.xml

import org.simpleframework.xml.Element
import org.simpleframework.xml.Order
import org.simpleframework.xml.Root

@Root(name = XmlTags.reachInformation)
@Order(
    elements = [
        XmlTags.version,
        XmlTags.time,
        XmlTags.totalTemplates,
        XmlTags.totalGroups,
        XmlTags.totalContacts
    ]
)
/**
 * The generated overloads let Simple XML build the object when the optional time element is
 * absent, and time then takes the moment of reading.
 */
data class XmlReachInformation @JvmOverloads constructor(
    @field:Element(name = XmlTags.version)
    @param:Element(name = XmlTags.version)
    val version: String = "1.0.0",

    @field:Element(name = XmlTags.time, required = false)
    @param:Element(name = XmlTags.time, required = false)
    val time: Long = System.currentTimeMillis(),

    @field:Element(name = XmlTags.totalTemplates)
    @param:Element(name = XmlTags.totalTemplates)
    val totalTemplates: Int,

    @field:Element(name = XmlTags.totalGroups)
    @param:Element(name = XmlTags.totalGroups)
    val totalGroups: Int,

    @field:Element(name = XmlTags.totalContacts)
    @param:Element(name = XmlTags.totalContacts)
    val totalContacts: Int,
)
