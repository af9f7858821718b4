/*
 * An empty BaseReachException subclass; only its type sets it apart.
 */
package com.lanlalix.reach.library.core.exceptions

class ServerConnectionException : BaseReachException()
