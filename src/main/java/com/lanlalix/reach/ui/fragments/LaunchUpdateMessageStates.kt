package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches the update list of messages to a specified state.
 */
internal fun CoroutineScope.launchUpdateMessageStates(selectedMessages: List<Message>, state: MessageState): Job {
    // The list is read when the coroutine runs, so it should not change after launch.
    return launch {
        updateMessageStates(selectedMessages, state)
    }
}
