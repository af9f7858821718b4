/*
 * Always reports the same fixed message that the extension app is missing.
 */
package com.lanlalix.reach.library.core.exceptions

class NoReachExtensionException : BaseReachException() {
    override val message: String
        get() = "The extension app is not installed."
}
