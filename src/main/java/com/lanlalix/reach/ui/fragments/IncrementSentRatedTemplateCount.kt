/*
 * Suspends while the settings object raises the count of sent rated templates.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

private suspend fun incrementSentRatedTemplateCount() =
    ReachSettings.incrementSentRatedTemplateCount()
