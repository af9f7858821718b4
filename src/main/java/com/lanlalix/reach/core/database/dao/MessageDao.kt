/*
 * Room data access for the messages table: the annotated abstract methods are generated by Room,
 * and three concrete methods build on them. CSV import inserts one message per template and uses
 * each returned row id to store that template's attachments through the attachment DAO.
 * Duplication reloads a row, clears its key and timestamps, marks it draft and inserts it again.
 * Pausing moves every in-progress message to paused and pauses its queue messages, blocking the
 * caller until all of this is done.
 */
package com.lanlalix.reach.core.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.lanlalix.reach.core.csv.ImportResult
import com.lanlalix.reach.core.csv.models.CsvTemplate
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageUpdate
import com.lanlalix.reach.core.database.models.MessageWithQueueMessages
import com.lanlalix.reach.helpers.MessageAttachmentHelper
import com.lanlalix.reach.helpers.MessageHelper
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Declared abstract so that hand-written helpers can sit beside the queries Room generates.
 */
@Dao
abstract class MessageDao {
    /**
     * Observable list of all rows; Room emits a new list when the messages table changes.
     */
    @get:Query("SELECT * FROM messages")
    abstract val all: LiveData<List<Message>>

    @Insert
    abstract suspend fun insert(message: Message): Long

    @Query("SELECT * FROM messages")
    abstract suspend fun get(): List<Message>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM messages WHERE id = :id")
    abstract suspend fun getById(id: Long): Message?

    @Query("SELECT * FROM messages WHERE id = :id")
    abstract fun getLiveById(id: Long): LiveData<Message?>

    @Query("SELECT * FROM messages WHERE state = :state")
    abstract suspend fun getByState(state: MessageState): List<Message>

    @Query("SELECT * FROM messages")
    abstract suspend fun getAllMessages(): List<Message>

    @Query("SELECT * FROM messages WHERE state = :state")
    abstract fun getAllByState(state: MessageState): LiveData<List<Message>>

    @Query("SELECT * FROM messages WHERE id = :id")
    abstract fun getLiveMessageWithQueueMessages(id: Long): LiveData<MessageWithQueueMessages?>

    /**
     * Templates are inserted one at a time with no transaction, so an exception partway leaves
     * earlier messages and attachments stored. For example, three templates with two attachments
     * each give six attachment inserts and a count of 3.
     */
    suspend fun createFromCsvList(templates: List<CsvTemplate>): ImportResult {
        var importCount = 0
        templates.forEach { template ->
            val message = MessageHelper.createObject(
                template.template,
                template.subject,
                template.state,
                template.date
            );
            // The generated row id is what links each attachment to this message.
            val messageId = insert(message)

            template.attachments.forEach { attachmentUri ->
                val attachment = MessageAttachmentHelper.createObject(messageId, attachmentUri)

                ReachDatabase.getInstance().messageAttachmentDao().insert(attachment)
            }

            importCount++
        }

        return ImportResult(false, importCount)
    }

    suspend fun duplicateMessage(messageId: Long): Message? {
        val messageToDuplicate = getById(messageId)
            ?: return null

        // The loaded object is changed in place, and its id is reset so the insert does not reuse
        // the source row's key.
        messageToDuplicate.apply {
            id = 0L
            createdAt = Date()
            updatedAt = Date()
            state = MessageState.DRAFT
        }

        // The new row id is written back so the caller receives the stored copy's key.
        messageToDuplicate.id =
            ReachDatabase.getInstance()
                .messageDao()
                .insert(messageToDuplicate)

        return messageToDuplicate
    }

    @Update
    abstract suspend fun update(message: Message)

    /**
     * Partial update: only the columns held by MessageUpdate are written to the matching Message
     * row.
     */
    @Update(entity = Message::class)
    abstract suspend fun update(message: MessageUpdate)

    @Delete
    abstract suspend fun delete(messages: List<Message>)

    @Delete
    abstract suspend fun delete(message: Message)

    /**
     * runBlocking waits for the launched child, so returnValue is read only after every update has
     * finished.
     */
    fun pauseWithInProgressState(): Int {
        var returnValue = 0

        runBlocking {
            launch {
                val database = ReachDatabase.getInstance()
                val messages = database
                    .messageDao()
                    .getByState(MessageState.IN_PROGRESS)

                // Each message is updated on its own; two in-progress messages give two state
                // updates, two pauseMessages calls and a return of 2.
                messages.forEach { message ->
                    val update =
                        MessageHelper.createUpdateObject(message, MessageState.PAUSED)

                    database.messageDao().update(update)

                    database.queueMessageDao().pauseMessages(message.id)
                }

                returnValue = messages.size
            }
        }

        return returnValue
    }
}
