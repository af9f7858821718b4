/*
 * Builds QueueMessageAttachment records for a queue message. The Uri overload converts the Uri to
 * its string form and delegates, so both give id 0 and the current time for both dates.
 */
package com.lanlalix.reach.helpers

import android.net.Uri
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import java.util.Date

object QueueMessageAttachmentHelper {

    fun createObject(messageId: Long, uri: Uri): QueueMessageAttachment {
        return createObject(messageId, uri.toString())
    }

    fun createObject(queueMessageId: Long, uri: String): QueueMessageAttachment {
        return QueueMessageAttachment(
            0,
            queueMessageId,
            uri,
            Date(),
            Date()
        )
    }
}
