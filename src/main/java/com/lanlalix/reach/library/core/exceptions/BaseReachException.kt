package com.lanlalix.reach.library.core.exceptions

/**
 * Base of the app's own exceptions; each subclass overrides message.
 */
open class BaseReachException : Exception()
