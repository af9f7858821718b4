package com.lanlalix.reach.library.core.service.models

import com.lanlalix.reach.library.core.service.enums.ApiResultCodes

/**
 * What every reply of the extension's API carries: a result code and a message.
 */
abstract class BaseApiResult {
    abstract val code: ApiResultCodes
    abstract val message: String
}
