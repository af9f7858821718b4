/*
 * Gson model holding the URL that a transfer's putInfo points to.
 */
package com.lanlalix.reach.core.google.voice.data

import androidx.annotation.Keep

@Keep
data class GoogleVoiceImageJsonPutInfo(
    val url: String
)
