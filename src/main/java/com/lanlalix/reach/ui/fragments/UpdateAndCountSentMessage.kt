/*
 * Saves the updated queue message and then increments the sent-message count, so the count runs
 * only after the update returns.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.statistics.StatisticsProvider
import com.lanlalix.reach.helpers.MessageHelper

suspend fun updateAndCountSentMessage(queueMessage: QueueMessage) {
    MessageHelper.updateQueueMessage(queueMessage)
    StatisticsProvider.getInstance().countSentMessages()
}
