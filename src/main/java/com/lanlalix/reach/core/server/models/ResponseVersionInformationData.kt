/*
 * Decodes a version record with kotlinx.serialization, mapping the apk_-prefixed JSON keys to
 * shorter property names; all five fields are required because none has a default.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseVersionInformationData(
    @SerialName("apk_path")
    val path: String,
    @SerialName("apk_version")
    val version: String,
    @SerialName("apk_date")
    val date: String,
    @SerialName("apk_timestamp")
    val timestamp: Long,
    @SerialName("apk_whatsnew")
    val whatsnew: String
)
