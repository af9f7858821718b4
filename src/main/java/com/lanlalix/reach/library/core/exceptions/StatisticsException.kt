/*
 * Another empty BaseReachException subclass, told apart from the rest only by its type.
 */
package com.lanlalix.reach.library.core.exceptions

class StatisticsException : BaseReachException()
