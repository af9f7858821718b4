/*
 * Gson model for one external-field transfer in an upload session reply, with its byte progress
 * counts and the put URL.
 */
package com.lanlalix.reach.core.google.voice.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GoogleVoiceImageJsonExternalFieldTransfer(
    val name: String,
    val status: String,
    val bytesTransferred: Long,
    val bytesTotal: Long,
    val putInfo: GoogleVoiceImageJsonPutInfo,
    @SerializedName("content_type") val contentType: String
)
