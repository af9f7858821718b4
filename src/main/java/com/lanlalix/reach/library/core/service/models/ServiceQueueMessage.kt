/*
 * Holds one queued message's text, destination, phone line numbers and attachments as a
 * kotlinx-serializable value.
 */
package com.lanlalix.reach.library.core.service.models

import kotlinx.serialization.Serializable

/**
 * Because attachmentMimeTypes and forceMms have defaults, encoded data without them still decodes.
 */
@Serializable
data class ServiceQueueMessage(
    val id: Long,
    val text: String,
    val destination: String,
    val phoneLine: Int,
    val defaultPhoneLine: Int,
    val attachments: List<String>,
    val attachmentMimeTypes: List<String> = emptyList(),
    val forceMms: Boolean = false
)
