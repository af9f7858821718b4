package com.lanlalix.reach.core.database.models

/**
 * Pairs one message with its group links; the list may be empty.
 */
data class MessageWithMessageGroups(
    val message: Message,
    val messageGroups: List<MessageGroup>
)
