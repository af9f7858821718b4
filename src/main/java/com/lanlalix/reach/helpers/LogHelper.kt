/*
 * Offers a debugLog entry point whose body does nothing with the message.
 */
package com.lanlalix.reach.helpers

object LogHelper {
    @Suppress("EmptyFunctionBlock")
    fun debugLog(msg: String) {
    }
}
