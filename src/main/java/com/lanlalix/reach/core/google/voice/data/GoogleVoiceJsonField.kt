/*
 * Pairs an optional external part with an optional inlined part; both default to null, so any mix
 * may be set.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceJsonField(
    val external: GoogleVoiceJsonExternal? = null,
    val inlined: GoogleVoiceJsonInlined? = null
)
