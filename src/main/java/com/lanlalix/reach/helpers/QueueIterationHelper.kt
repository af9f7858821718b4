/*
 * Builds a new QueueIteration for a message, with id 0 and both timestamps set to the current
 * time.
 */
package com.lanlalix.reach.helpers

import com.lanlalix.reach.core.database.models.QueueIteration
import java.util.Date

object QueueIterationHelper {

    fun createObject(messageId: Long): QueueIteration {
        return QueueIteration(
            0,
            messageId,
            Date(),
            Date()
        )
    }
}
