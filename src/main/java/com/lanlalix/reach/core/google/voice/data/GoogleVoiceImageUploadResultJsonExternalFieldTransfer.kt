/*
 * Gson model of one transfer entry in an image upload result, tracking byte progress and its PUT
 * target.
 */
package com.lanlalix.reach.core.google.voice.data

import com.google.gson.annotations.SerializedName

/**
 * Gson reads content_type into contentType; the other properties take their JSON keys by name.
 */
data class GoogleVoiceImageUploadResultJsonExternalFieldTransfer(
    val name: String,
    val status: String,
    val bytesTransferred: Long,
    val bytesTotal: Long,
    val putInfo: GoogleVoiceImageUploadResultJsonPutInfo,
    @SerializedName("content_type")
    val contentType: String
)
