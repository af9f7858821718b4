package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches the coroutine to cancel a paused message.
 */
internal fun CoroutineScope.launchCancelPausedMessage(messageId: Long): Job {
    // Returns at once; the cancellation finishes later inside this scope.
    return launch {
        cancelPausedMessage(messageId)
    }
}
