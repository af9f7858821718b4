/*
 * Gson model for an upload session's state and per-field transfers, with the JSON upload_id mapped
 * to uploadID.
 */
package com.lanlalix.reach.core.google.voice.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GoogleVoiceImageJsonSessionStatus(
    val state: String,
    val externalFieldTransfers: List<GoogleVoiceImageJsonExternalFieldTransfer>,
    @SerializedName("upload_id") val uploadID: String
)
