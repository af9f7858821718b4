/*
 * Redeem reply: a status code, with error and expiry decoding as empty strings when absent.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.Serializable

@Serializable
data class ResponseRedeem (
    val status: Int,
    val error: String = "",

    val expires: String = "",
)
