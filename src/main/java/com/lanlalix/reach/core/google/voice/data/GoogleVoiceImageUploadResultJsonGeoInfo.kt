/*
 * Latitude, longitude and altitude read together from upload result JSON.
 */
package com.lanlalix.reach.core.google.voice.data

data class GoogleVoiceImageUploadResultJsonGeoInfo(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double
)
