/*
 * Holds the URL from each external field transfer's put info.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceImageUploadResultJsonPutInfo(
    val url: String
)
