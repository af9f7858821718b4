/*
 * Stores attachments for queued messages and filters them down to the ones whose URI can still be
 * reached. getAvailableAttachments reads every row for the queued message through get. It runs
 * UriHelper.checkAvailability on each URI and keeps only the attachments whose check does not
 * throw.
 */
package com.lanlalix.reach.core.database.dao

import android.content.Context
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import com.lanlalix.reach.helpers.UriHelper

@Dao
abstract class QueueMessageAttachmentDao {
    /**
     * REPLACE overwrites an existing row that has a conflicting key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(attachment: QueueMessageAttachment): Long

    @Query("SELECT * FROM queue_message_attachments WHERE queue_message_id = :queueMessageId")
    abstract suspend fun get(queueMessageId: Long): List<QueueMessageAttachment>

    suspend fun getAvailableAttachments(context: Context, queueMessageId: Long):
            List<QueueMessageAttachment> {
        val returnList = mutableListOf<QueueMessageAttachment>()
        val attachmentList = get(queueMessageId)
        // Only add available files to the list
        for (attachment in attachmentList) {
            // Check availability
            try {UriHelper.checkAvailability(context, attachment.uri)}
            catch (e: Exception) { continue }
            // Only reached when the check did not throw, so kept attachments stay in query order
            // and failing ones are dropped without any error.
            returnList.add(attachment)
        }
        return returnList
    }
}
