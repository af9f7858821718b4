package com.lanlalix.reach.core.database.models

/**
 * Pairs one message with a read-only list of queue entries, possibly empty.
 */
data class MessageWithQueueMessages(
    val message: Message,
    val queueMessages: List<QueueMessage>
)
