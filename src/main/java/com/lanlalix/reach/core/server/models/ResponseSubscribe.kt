/*
 * Subscribe reply: a status code, with error decoding as an empty string when absent.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.Serializable

@Serializable
data class ResponseSubscribe (
    val status: Int,
    val error: String = "",
)
