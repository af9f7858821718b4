/*
 * Gson model pairing an upload's completion status string with its customer-specific details.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceImageUploadResultJsonCompletionInfo(
   val status: String,
   val customerSpecificInfo: GoogleVoiceImageUploadResultJsonCustomerSpecificInfo
)
