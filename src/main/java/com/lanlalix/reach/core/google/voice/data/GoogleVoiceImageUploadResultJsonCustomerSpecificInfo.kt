/*
 * Gson model for the photo details in an upload result: album and photo identifiers and media
 * keys, dimensions, page URLs, descriptive metadata and nested geo info.
 */
package com.lanlalix.reach.core.google.voice.data

import com.google.gson.annotations.SerializedName

/**
 * The two page-URL properties carry SerializedName because their JSON keys end in "Url", not
 * "URL".
 */
data class GoogleVoiceImageUploadResultJsonCustomerSpecificInfo(
   val kind: String,
   val albumid: String,
   val photoid: String,
   val photoMediaKey: String,
   val albumMediaKey: String,
   val width: Long,
   val height: Long,
   val url: String,
   val title: String,
   val description: String,
   val username: String,
   @SerializedName("photoPageUrl")
   val photoPageURL: String,
   @SerializedName("albumPageUrl")
   val albumPageURL: String,
   val rotation: Long,
   val mimeType: String,
   val timestamp: Double,
   val geoInfo: GoogleVoiceImageUploadResultJsonGeoInfo,
   val autoDownsized: Boolean,
   val autoEnhance: Boolean,
   val position: Double,
   val imageVersion: Long,
   val isPhotoDeduped: Boolean
)
