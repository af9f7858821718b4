/*
 * Holds a device ID and a user ID, which are serialized under the snake_case names device_id and
 * user_id.
 */
package com.lanlalix.reach.core.server.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RequestEnterpriseSubscription(
	@SerialName("device_id") val deviceId: String,
	@SerialName("user_id") val userId: String,
)
