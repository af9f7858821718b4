/*
 * Starts a coroutine on the IO dispatcher that clears the stored count of sent rated templates.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun CoroutineScope.cleanSentRatedTemplateCount() =
    launch(Dispatchers.IO) { ReachSettings.cleanSentRatedTemplateCount() }
