package com.lanlalix.reach.library.core.exceptions

/**
 * Carries the text given by the thrower as its message.
 */
class InvalidServerCsvException(private val customMessage: String) : BaseReachException() {
    override val message: String
    get() = customMessage
}
