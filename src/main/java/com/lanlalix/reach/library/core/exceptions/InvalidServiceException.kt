/*
 * Adds no fields and never sets a message, so message is null.
 */
package com.lanlalix.reach.library.core.exceptions

class InvalidServiceException : BaseReachException()
