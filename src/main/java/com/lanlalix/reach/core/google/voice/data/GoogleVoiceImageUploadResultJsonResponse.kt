/*
 * Top-level upload result JSON, whose only content is the session status.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceImageUploadResultJsonResponse(
    val sessionStatus: GoogleVoiceImageUploadResultJsonSessionStatus
)
