/*
 * An exception whose message is exactly the text given to its constructor, or empty if none is
 * given.
 */
package com.lanlalix.reach.library.core.exceptions

class TextMessageAutomationException(private val customMessage: String = "") : BaseReachException() {
    override val message: String
    get() = getInternalMessage()

    private fun getInternalMessage (): String {
        return customMessage
    }
}
