/*
 * Version-information reply: a status code plus an apk payload that is read from the JSON key
 * "data".
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseVersionInformation (
    val status: Int,
    @SerialName("data")
    val apk: ResponseVersionInformationData,
)
