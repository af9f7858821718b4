/*
 * Builds the JSON body that opens an image upload session. The body holds a protocol version and a
 * createSessionRequest whose fields list one external file entry followed by inlined name/value
 * settings. Most of those settings are fixed strings; a few come from the arguments or the clock.
 * Building through createObject fills the field list in the same order on every call.
 */
package com.lanlalix.reach.core.google.voice.data

import androidx.annotation.Keep
import java.util.Date

@Keep
data class GoogleVoiceImageJsonRequest(
    val protocolVersion: String = "0.8",
    val createSessionRequest: GoogleVoiceJsonCreateSessionRequest
) {
    companion object {
        /**
         * imageSize becomes the external entry's size. imageFileName is used twice, as the
         * external entry's file name and as the inlined title. albumName fills album_name, and the
         * remaining inlined values are fixed strings apart from addtime and batchid.
         */
        fun createObject(imageSize: Int, imageFileName: String, albumName: String): GoogleVoiceImageJsonRequest {
            // Each field here sets exactly one of external or inlined. The first entry describes
            // the file itself, and every later entry is a string setting.
            val fields = arrayListOf(
                GoogleVoiceJsonField(
                    external = GoogleVoiceJsonExternal(
                        "file",
                        imageFileName,
                        size = imageSize
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "use_upload_size_pref",
                        "true"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "disable_asbe_notification",
                        "true"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "album_mode",
                        "temporary"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "silo_id",
                        "26"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "title",
                        imageFileName
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "addtime",
                        Date().time.toString()
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "onepick_host_id",
                        "google-voice"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "onepick_version",
                        "v1"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "c189022504",
                        "true"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "batchid",
                        Date().time.toString()
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "album_name",
                        albumName
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "album_abs_position",
                        "0"
                    )
                ),
                GoogleVoiceJsonField(
                    inlined = GoogleVoiceJsonInlined(
                        "client",
                        "google-voice"
                    )
                )
            )

            // protocolVersion keeps its default here. addtime and batchid are each taken from a
            // separate Date() call, so both are epoch-millisecond strings that may differ
            // slightly.
            return GoogleVoiceImageJsonRequest(
                createSessionRequest = GoogleVoiceJsonCreateSessionRequest(
                    fields = fields
                )
            )
        }
    }
}
