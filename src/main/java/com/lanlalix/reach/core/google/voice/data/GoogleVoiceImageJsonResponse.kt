/*
 * Gson model for the reply to an upload session request, wrapping its session status.
 */
package com.lanlalix.reach.core.google.voice.data

import androidx.annotation.Keep

@Keep
data class GoogleVoiceImageJsonResponse(
    val sessionStatus: GoogleVoiceImageJsonSessionStatus
)
