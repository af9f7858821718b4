/*
 * Serializable API response pairing a result code and message with a list of phone lines.
 */
package com.lanlalix.reach.library.core.service.models

import com.lanlalix.reach.library.core.service.enums.ApiResultCodes
import kotlinx.serialization.Serializable

/**
 * Code and message override BaseApiResult members; phoneLines holds the payload.
 */
@Serializable
data class PhoneLinesResult(
    override val code: ApiResultCodes,
    override val message: String,
    val phoneLines: List<PhoneLineModel>
) : BaseApiResult()
