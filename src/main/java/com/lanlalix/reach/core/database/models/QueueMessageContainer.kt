/*
 * Wraps a QueueMessage, exposed as data, alongside a suggestion flag and an error count that are
 * not table columns.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.views.models.BaseDataContainer

class QueueMessageContainer(queueMessage: QueueMessage): BaseDataContainer<QueueMessage>(queueMessage) {

    val queueMessage: QueueMessage
        get() = this.data

    var showTextAutomationSuggestion: Boolean = false

    var errorsTotal: Int = 0
}
