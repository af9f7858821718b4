/*
 * Carries no details; nothing overrides message, so it stays null.
 */
package com.lanlalix.reach.library.core.exceptions

class InvalidRequestException : BaseReachException()
