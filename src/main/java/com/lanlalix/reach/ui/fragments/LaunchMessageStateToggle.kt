package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.MessageContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches a coroutine to toggle a message state between sent and draft back and forth.
 */
internal fun CoroutineScope.launchMessageStateToggle(item: MessageContainer): Job {
    // The item's state is read when the coroutine runs, not at launch time.
    return launch {
        toggleMessageState(item)
    }
}
