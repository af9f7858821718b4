/*
 * Pairs a code with device and user IDs, which are serialized under the names device_id, user_id
 * and code.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RequestRedeem(
	@SerialName("device_id") val deviceId: String,
	@SerialName("user_id") val userId: String,
	@SerialName("code") val code: String,
)
