/*
 * Gson model for an upload result's additional info, mapping a dotted JSON key onto a legal Kotlin
 * property name.
 */
package com.lanlalix.reach.core.google.voice.data

import com.google.gson.annotations.SerializedName

data class GoogleVoiceImageUploadResultJsonAdditionalInfo(
   @SerializedName("uploader_service.GoogleRupioAdditionalInfo") val uploaderServiceGoogleRupioAdditionalInfo: GoogleVoiceImageUploadResultJsonUploaderServiceGoogleRupioAdditionalInfo
)
