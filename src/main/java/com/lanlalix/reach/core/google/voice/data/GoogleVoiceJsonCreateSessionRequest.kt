/*
 * Request body for creating a session, carrying the list of fields.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceJsonCreateSessionRequest(
    val fields: List<GoogleVoiceJsonField>
)
