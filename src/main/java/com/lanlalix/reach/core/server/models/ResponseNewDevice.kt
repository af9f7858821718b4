/*
 * Decoded response with a status code; error and user_id fall back to empty strings when omitted.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseNewDevice(
    val status: Int,
    val error: String = "",

    @SerialName("user_id")
    val userId: String = "",
)
