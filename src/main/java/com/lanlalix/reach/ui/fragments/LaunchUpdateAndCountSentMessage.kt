/*
 * Runs updateAndCountSentMessage on the scope's own dispatcher, unlike the settings launchers,
 * which switch to IO.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.QueueMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchUpdateAndCountSentMessage(queueMessage: QueueMessage) = launch {
    updateAndCountSentMessage(queueMessage)
}
