/*
 * Adds nothing to its base, so its message stays null.
 */
package com.lanlalix.reach.library.core.exceptions

class AttachmentException : BaseReachException()
