package com.lanlalix.reach.library.core.schedulers.interfaces

import android.content.Context

/**
 * Work run in a loop by DefaultScheduler: initialDelay before the first action and nextDelay after
 * each one, both in milliseconds.
 */
interface IProducer {
    val initialDelay: Long
    val nextDelay: Long

    suspend fun performAction(context: Context)
}
