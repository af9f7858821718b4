/*
 * Builds new MessageAttachment records from a message id and a URI, with the Uri overload
 * delegating through toString. The id is 0 and both timestamps take the current time.
 */
package com.lanlalix.reach.helpers

import android.net.Uri
import com.lanlalix.reach.core.database.models.MessageAttachment
import java.util.Date

object MessageAttachmentHelper {
    fun createObject(messageId: Long, uri: Uri): MessageAttachment {
        return createObject(messageId, uri.toString())
    }

    fun createObject(messageId: Long, uri: String): MessageAttachment {
        return MessageAttachment(
            0,
            messageId,
            uri,
            Date(),
            Date()
        )
    }
}
