/*
 * Writes the sending delay to ReachSettings on Dispatchers.IO and returns the Job, so callers may
 * join or cancel it.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.setSendingDelay(sendingDelay: Int) = launch(Dispatchers.IO) {
    ReachSettings.setSendingDelay(sendingDelay)
}
