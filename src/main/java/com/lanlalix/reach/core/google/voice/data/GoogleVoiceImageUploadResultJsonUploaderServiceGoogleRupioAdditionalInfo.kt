/*
 * Wraps the completion info object from an upload result's additional info.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceImageUploadResultJsonUploaderServiceGoogleRupioAdditionalInfo(
    val completionInfo: GoogleVoiceImageUploadResultJsonCompletionInfo
)
