/*
 * Holds one attachment's content as a Base64 string plus its MIME type.
 */
package com.lanlalix.reach.core.workers.models

data class TextMessageAttachment (
    val base64Data: String,
    val mimeType: String
)
