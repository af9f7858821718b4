/*
 * Session status of an upload: its overall state, the list of external field transfers, additional
 * info and the upload id.
 */
package com.lanlalix.reach.core.google.voice.data

import com.google.gson.annotations.SerializedName

/**
 * Gson maps upload_id through SerializedName; the other keys match property names.
 */
data class GoogleVoiceImageUploadResultJsonSessionStatus(
    val state: String,
    val externalFieldTransfers: List<GoogleVoiceImageUploadResultJsonExternalFieldTransfer>,
    val additionalInfo: GoogleVoiceImageUploadResultJsonAdditionalInfo,
    @SerializedName("upload_id")
    val uploadID: String
)
