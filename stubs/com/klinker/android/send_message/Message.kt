/*
 * Stand-in for com.klinker.android.send_message (android-smsmms): the served 5.2.6 lacks
 * Settings.forceMms/subscriptionId and the 3-argument Transaction.sendNewMessage this app calls,
 * so this small replacement, written from the app's calls, takes its place. SMS are really handed
 * to Android's SmsManager; MMS is not sent (see Transaction).
 * This file: one message, its text, recipients and media.
 */
package com.klinker.android.send_message

import android.graphics.Bitmap
import android.net.Uri

class Message(val text: String, val addresses: Array<String>) {
    internal val media = mutableListOf<Pair<ByteArray, String>>()
    internal var images: Array<Bitmap> = emptyArray()
    internal var save: Boolean = true
    internal var messageUri: Uri? = null

    /** Adds media data of the given MIME type (MMS only). */
    fun addMedia(data: ByteArray, mimeType: String) {
        media += data to mimeType
    }

    /** Sets the images sent with the message (MMS only). */
    fun setImages(images: Array<Bitmap>) {
        this.images = images
    }

    /** Whether the sent message is stored in the system's message store. */
    fun setSave(save: Boolean) {
        this.save = save
    }

    fun setMessageUri(uri: Uri) {
        messageUri = uri
    }
}
