/*
 * Sets a caller-supplied flag to whether the latest queue iteration for messageId has reached the
 * minimum count needed before asking for a rating.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.library.core.ReachConstants

import kotlin.jvm.internal.Ref

private suspend fun QueueFragment.isMessageValidForRating(isValidForRating: Ref.BooleanRef) {
    val db = ReachDatabase.getInstance()
    // Only sends from the latest iteration of messageId count.
    val lastId = db.queueIterationDao().getLastIterationId(messageId)
    val sentCount = db.queueMessageDao().countTotalByIteration(messageId, lastId)
    val requiredSendActionsBeforeAskingForReview = ReachConstants.MIN_MESSAGES_COUNT_FOR_RATE

    // The comparison is inclusive, so a count equal to the minimum already sets the flag to true.
    isValidForRating.element = sentCount >= requiredSendActionsBeforeAskingForReview
}
