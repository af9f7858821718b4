/*
 * Pairs each API result state with its numeric code.
 */
package com.lanlalix.reach.library.core.service.enums

enum class ApiResultCodes(val code: Int) {
    Ok(0),
    OkSent(100),
    OkSending(101),
    Error(400)
}
