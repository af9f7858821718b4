/*
 * Writes the last queued rating timestamp on the IO dispatcher and returns the Job without
 * waiting.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.launchSaveLastQueuedRatingDate(time: Long) = this.launch(Dispatchers.IO) {
    saveLastQueuedRatingDate(time)
}
