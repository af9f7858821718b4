/*
 * Decoded response holding a status code; expires defaults to an empty string when absent.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.Serializable

@Serializable
data class ResponseEnterpriseSubscription(
    val status: Int,
    val expires: String = "",
)
