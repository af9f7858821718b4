/*
 * Serializable request body sending a receipt plus the device identifier under the key device_id.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestSubscribe(
    @SerialName("device_id")
    var deviceId: String,

    val receipt: String,
)
