/*
 * Uses the given message, or a fixed connection error text when null.
 */
package com.lanlalix.reach.library.core.exceptions

class ServiceConnectionException(private val msg: String? = null) : BaseReachException() {
    override val message: String?
        get() = msg ?: "Cannot connect to the service."
}
