/*
 * Orders queue messages by createdAt in ascending order through compareValues, so earlier values
 * sort first.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.QueueMessage

private class QueueMessageCreatedAtComparator : Comparator<QueueMessage> {
    override fun compare(first: QueueMessage, second: QueueMessage): Int =
        compareValues(first.createdAt, second.createdAt)
}
