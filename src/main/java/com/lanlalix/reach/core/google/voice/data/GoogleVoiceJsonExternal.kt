/*
 * Names an external file with its filename, size and PUT part.
 */
package com.lanlalix.reach.core.google.voice.data

/**
 * put defaults to a fresh GoogleVoiceJsonPut when a caller omits it.
 */
data class GoogleVoiceJsonExternal(
    val name: String,
    val filename: String,
    val put: GoogleVoiceJsonPut = GoogleVoiceJsonPut(),
    val size: Int
)
