/*
 * Serializable API response that pairs a result code with a message, overriding BaseApiResult's
 * properties.
 */
package com.lanlalix.reach.library.core.service.models

import com.lanlalix.reach.library.core.service.enums.ApiResultCodes
import kotlinx.serialization.Serializable

@Serializable
data class ApiResult (
    override val code: ApiResultCodes,
    override val message: String
) : BaseApiResult()
