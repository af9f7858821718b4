/*
 * Suspends until the rating timestamp is stored in ReachSettings.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

suspend fun saveLastQueuedRatingDate(time: Long) {
    ReachSettings.setLastQueuedRatingDate(time)
}
