/*
 * Wraps a Message in BaseDataContainer with two counters starting at 0; getMessage returns the
 * wrapped data.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.views.models.BaseDataContainer

class MessageContainer(message: Message) : BaseDataContainer<Message>(message) {
    var progressTotal = 0
    var progressSentTotal = 0

    fun getMessage(): Message {
        return data
    }
}
