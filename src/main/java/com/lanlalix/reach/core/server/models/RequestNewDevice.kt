/*
 * Describes a device by its ID, instId and an integer type, serialized under the names device_id,
 * inst_id and device_type.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RequestNewDevice(
    @SerialName("device_id") val deviceId: String,
    @SerialName("inst_id") val instId: String,
    @SerialName("device_type") val deviceType: Int,
)
