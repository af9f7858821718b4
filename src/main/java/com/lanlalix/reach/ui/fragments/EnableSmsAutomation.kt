/*
 * Starts a coroutine on the IO dispatcher that turns the stored SMS automation setting on.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private fun CoroutineScope.enableSmsAutomation() =
    launch(Dispatchers.IO) { ReachSettings.setSmsAutomationState(true) }
