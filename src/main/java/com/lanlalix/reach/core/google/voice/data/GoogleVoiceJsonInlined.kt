/*
 * Holds named content as a string, tagged with a content type that defaults to "text/plain".
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceJsonInlined(
    val name: String,
    val content: String,
    val contentType: String = "text/plain"
)
