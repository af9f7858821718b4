/*
 * Adds queue status to the base queries: the next queued message or null, sending progress and
 * duration, which of the pause, resume and done buttons apply, and a hook to turn on text
 * automation.
 */
package com.lanlalix.reach.ui.fragments.interfaces

import com.lanlalix.reach.core.database.models.QueueMessage

interface IQueueFragment : IBaseFragment {

    // Properties

    fun getNextQueuedMessage(): QueueMessage?

    fun getSendingProgress(): Int
    fun getSendingDuration(): Long

    // Methods

    fun canHavePauseButton(): Boolean
    fun canHaveResumeButton(): Boolean
    fun canHaveDoneButton(): Boolean

    fun onEnableTextAutomation()
}
