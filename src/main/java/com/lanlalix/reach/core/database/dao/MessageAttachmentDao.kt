/*
 * Stores attachment rows for messages and filters them by whether their uri can still be reached.
 * getAvailableAttachments loads a message's rows through get and keeps only those that pass
 * UriHelper.checkAvailability. The count queries tell whether a uri is already linked to one
 * message or to any message.
 */
package com.lanlalix.reach.core.database.dao

import android.content.Context

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.helpers.UriHelper

@Dao
abstract class MessageAttachmentDao {
    /**
     * Keeps the rows in query order. A row whose check throws any Exception is dropped without
     * logging, so an empty result can mean either that no attachments exist or that none are
     * reachable.
     */
    suspend fun getAvailableAttachments(
        context: Context,
        messageId: Long
    ): List<MessageAttachment> {
        val attachments = mutableListOf<MessageAttachment>()
        get(messageId).forEach { attachment ->
            try {
                UriHelper.checkAvailability(context, attachment.uri)
                attachments.add(attachment)
            } catch (e: Exception) {
                //  Silently ignore error.
            }
        }

        return attachments
    }


    /**
     * Returns the row id of the new attachment.
     */
    @Insert
    abstract suspend fun insert(attachment: MessageAttachment): Long

    @Delete
    abstract suspend fun delete(attachment: MessageAttachment)

    @Query("SELECT * FROM ${MessageAttachment.TABLE_NAME} WHERE ${MessageAttachment.COLUMN_MESSAGE_ID} = :messageId")
    abstract suspend fun get(messageId: Long): List<MessageAttachment>

    /**
     * Counting a uri for one message lets callers spot a duplicate before inserting it.
     */
    @Query("SELECT COUNT(*) FROM ${MessageAttachment.TABLE_NAME} WHERE ${MessageAttachment.COLUMN_MESSAGE_ID} = :messageId AND ${MessageAttachment.COLUMN_URI} = :uri")
    abstract suspend fun count(messageId: Long, uri: String): Int

    /**
     * Counts across all messages; zero means no message still refers to this uri.
     */
    @Query("SELECT COUNT(*) FROM ${MessageAttachment.TABLE_NAME} WHERE ${MessageAttachment.COLUMN_URI} = :uri")
    abstract suspend fun count(uri: String): Int
}
