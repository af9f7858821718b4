/*
 * Turns a message into per-recipient rows in queue_messages and moves those rows through their
 * send states. getQueueContactList builds the recipient list from the message's groups.
 * queueMessages deletes earlier rows, opens a new queue iteration and inserts PAUSED rows with
 * their attachments. The pause, resume, reset and cancel methods change row states and copy the
 * new state onto the parent message, while the count methods report progress for the latest
 * iteration and split manual from automatic sends. Several methods reach other DAOs through
 * ReachDatabase.getInstance(), so that database instance must exist before they are called.
 */
package com.lanlalix.reach.core.database.dao

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.database.models.GroupWithContacts
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.core.database.models.MessageProgressStat
import com.lanlalix.reach.core.database.models.MessageWithMessageGroups
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.QueueIterationHelper
import com.lanlalix.reach.helpers.QueueMessageAttachmentHelper
import com.lanlalix.reach.helpers.TemplateHelper
import java.util.Date

/**
 * Abstract so that Room generates the annotated queries while the concrete methods here combine
 * them, together with other DAOs, into multi-step operations.
 */
@Dao
abstract class QueueMessageDao {
    /**
     * With REPLACE, a row whose key already exists is overwritten. The returned row id is what
     * queueMessageWithAttachments uses to link attachment rows to the new queue row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(queueMessage: QueueMessage): Long

    /**
     * Returns null when no row has this id; resetFailedMessage treats that as nothing to do.
     */
    @Query("SELECT * FROM queue_messages WHERE id = :id")
    abstract suspend fun getById(id: Long): QueueMessage?

    @Transaction
    @Query("SELECT * FROM messages WHERE id = :id")
    protected abstract suspend fun getMessageWithGroups(id: Long): MessageWithMessageGroups

    /**
     * Builds the recipient list for a message: groups in ascending sortingIndex, and each group's
     * contacts sorted by that group's sortingType. A contact that already appeared in an earlier
     * group is kept but flagged and made inactive. Returns an empty list when the message has no
     * assigned groups.
     */
    suspend fun getQueueContactList(messageId: Long): List<ContactContainer> {
        val result: MutableList<ContactContainer> = ArrayList()
        val globalAddedDestinations: MutableList<String> = ArrayList<String>()

        // A cheap COUNT runs before the relation is loaded, so a message without groups never
        // loads its groups or their contacts.
        val totalAssignedGroups = countAssignedGroups(messageId)
        if (totalAssignedGroups <= 0) {
            return result
        }

        // A second guard: even when the count is positive, an empty relation still yields an empty
        // result.
        val messageWithGroups = getMessageWithGroups(messageId)
        if (messageWithGroups.messageGroups.isEmpty()) {
            return result
        }

        val groupContactsList: MutableList<GroupWithContacts> = ArrayList()
        for (messageGroup in messageWithGroups.messageGroups) {
            val groupContacts = getGroupWithContacts(messageGroup.groupId)
            groupContactsList.add(groupContacts)
        }

        // Groups are emitted in ascending sortingIndex. Contact deduplication below follows this
        // order, so the first group in it wins a duplicate.
        if (groupContactsList.size > 1) {
            groupContactsList.sortBy { it.group.sortingIndex }
        }
        for (groupContacts in groupContactsList) {
            if (groupContacts.contacts.isEmpty()) {
                continue
            }

            // The loop below iterates contactsArray after this call, so any reordering done by
            // sortItems decides which copy of a duplicate is seen first.
            val contactsArray: Array<Contact> = groupContacts.contacts.toTypedArray()
            ContactHelper.sortItems(
                contactsArray,
                groupContacts.group.sortingType
            )

            // the group name is only shown on the first contact of each group
            var groupName = ""
            // With a single group the name stays empty, because a header is only useful when
            // several groups are mixed in one list.
            if (messageWithGroups.messageGroups.size > 1) {
                groupName = groupContacts.group.name
            }

            val sortingType = groupContacts.group.sortingType
            val partialResult: MutableList<ContactContainer> = ArrayList()
            for (contact in contactsArray) {
                // a contact present in several groups is only active the first time it appears
                val currentContactKey = ("fn:" + contact.firstName + " ln:" + contact.lastName
                        + " d:" + contact.destination
                        + " dn:" + ContactHelper.getDestinationTypeGenericName(contact.destinationType)
                        )
                val isChecked = contact.isSelected
                val alreadyAdded = globalAddedDestinations.contains(currentContactKey)
                // A contact is active only if it is selected and its key was not seen before;
                // unselected or duplicate contacts are still returned so they can be shown.
                var isActive = isChecked && !alreadyAdded
                val newItem = ContactContainer(
                    contact,
                    isActive,
                    alreadyAdded,
                    groupName,
                    sortingType
                )
                partialResult.add(newItem)
                // Only the first occurrence records the key. The list is shared across all groups,
                // which is what makes deduplication global rather than per group.
                if (!alreadyAdded) {
                    globalAddedDestinations.add(currentContactKey)
                }
                // Cleared after the first contact, so only the first container of the group
                // carries the group name.
                groupName = ""
            }

            // For name sorting the containers are re-sorted by lastName for LAST_NAME and by
            // firstName otherwise. sortBy is stable, so equal names keep their earlier order.
            // Duplicate flags were already fixed in the pre-sort order.
            if (sortingType.isNameSorting()) {
                if (partialResult.size > 1) {
                    partialResult.sortBy {
                        when (sortingType) {
                            ContactSortingTypes.LAST_NAME -> it.contact.lastName
                            else -> it.contact.firstName
                        }
                    }
                }
            }

            result.addAll(partialResult)
        }

        return result
    }

    /**
     * Progress covers only the latest queue iteration: the total is every row in it, and processed
     * counts rows that ended SENT or ERROR. Example: 10 rows, 6 sent, 1 error gives
     * MessageProgressStat(10, 7).
     */
    open suspend fun getProgressStats(messageId: Long): MessageProgressStat {
        val lastIterationId = ReachDatabase.getInstance().queueIterationDao().getLastIterationId(messageId)
        val totalCount = countTotalByIteration(messageId, lastIterationId)
        val sentCount = countTotalByStateAndIteration(messageId, lastIterationId, MessageState.SENT)
        val errorCount = countTotalByStateAndIteration(messageId, lastIterationId, MessageState.ERROR)

        return MessageProgressStat(totalCount, sentCount + errorCount)
    }

    /**
     * Counts ERROR rows of the latest iteration only, so errors from earlier queueing runs are
     * ignored.
     */
    open suspend fun countErrorMessages(messageId: Long): Int {
        val lastIterationId = ReachDatabase.getInstance().queueIterationDao().getLastIterationId(messageId)
        return countTotalByStateAndIteration(messageId, lastIterationId, MessageState.ERROR)
    }

    /**
     * Re-queues a message. The message is set PAUSED first, then its rows in the CANCELLED, SENT,
     * IN_PROGRESS, ERROR and PAUSED states are deleted. A fresh iteration is created and every
     * given contact gets new PAUSED rows, so nothing is sent until the rows are resumed.
     */
    open suspend fun queueMessages(context: Context, messageId: Long, contactContainers: List<ContactContainer>) {
        val db = ReachDatabase.getInstance()

        var message = getMessage(messageId)
        message.state = MessageState.PAUSED
        updateMessage(message)

        val cancelledQueueMessagesIds = getMessagesIds(MessageState.CANCELLED, messageId)
        for (id in cancelledQueueMessagesIds) {
            deleteById(id)
        }

        val sentQueueMessagesIds = getMessagesIds(MessageState.SENT, messageId)
        for (id in sentQueueMessagesIds) {
            deleteById(id)
        }

        val pendingQueueMessagesIds = getMessagesIds(MessageState.IN_PROGRESS, messageId)
        for (id in pendingQueueMessagesIds) {
            deleteById(id)
        }

        val erroredQueueMessagesIds = getMessagesIds(MessageState.ERROR, messageId)
        for (id in erroredQueueMessagesIds) {
            deleteById(id)
        }

        val pausedQueueMessagesIds = getMessagesIds(MessageState.PAUSED, messageId)
        for (id in pausedQueueMessagesIds) {
            deleteById(id)
        }

        val iterationId: Long
        // Every row inserted by this call shares this iteration id, which is how getProgressStats
        // and countErrorMessages isolate this batch from earlier ones.
        val iterationRecord = QueueIterationHelper.createObject(messageId)
        iterationId = db.queueIterationDao().insert(iterationRecord)

        for (contactContainer in contactContainers) {
            val contact = contactContainer.contact

            // Subject and body are filled per contact from the contact and its custom fields, so
            // each row holds already-personalised text.
            val fields = db.contactFieldDao().getByContactId(contact.id)
            val actualSubject = TemplateHelper.processMessage(message.subject, contact, fields)
            val actualMessage = TemplateHelper.processMessage(message.message, contact, fields)

            val attachments = db.messageAttachmentDao().getAvailableAttachments(context, message.id)
            // When the setting is on, an SMS contact with several attachments gets one row per
            // attachment. With 3 attachments, two rows carry attachments 1 and 2 with an empty
            // subject and body. A final row carries the text plus attachment 3, so the text goes
            // out with the last attachment.
            if (contact.destinationType == DestinationTypes.SMS && attachments.size > 1 && ReachSettings.isSetSendTextMultipleAttachmentSeparately) {
                val textAttachments = attachments.toMutableList()

                val lastAttachment = textAttachments.last()
                textAttachments.removeAt(textAttachments.size - 1)
                for (attachment in textAttachments) {
                    // queue messages for every attachment, leaving out text
                    queueMessageWithAttachments(
                        message.id,
                        iterationId,
                        "",
                        "",
                        contact,
                        listOf<MessageAttachment>(attachment)
                    )
                }

                queueMessageWithAttachments(
                    message.id,
                    iterationId,
                    actualSubject,
                    actualMessage,
                    contact,
                    listOf<MessageAttachment>(lastAttachment)
                )
            } else {
                // Otherwise one row carries all attachments, or none when the list is empty.
                queueMessageWithAttachments(
                    message.id,
                    iterationId,
                    actualSubject,
                    actualMessage,
                    contact,
                    attachments
                )
            }
        }
    }

    /**
     * Inserts one queue row in the PAUSED state with an empty error text, then one attachment row
     * per attachment, each pointing at the new row id. The id passed as 0 is replaced by the value
     * returned from insert.
     */
    private suspend fun queueMessageWithAttachments(messageId: Long, queueIterationId: Long, actualSubject: String, actualMessage: String, contact: Contact, messageAttachments: List<MessageAttachment>) {
        val queueStatus = MessageState.PAUSED
        val errorMsg = ""
        val createdAt = Date()
        val updatedAt = Date()
        val newQueueMessage = QueueMessage(
            0,
            messageId,
            queueIterationId,
            contact.firstName,
            contact.lastName,
            actualSubject,
            actualMessage,
            contact.destination,
            contact.destinationType,
            contact.phoneLine,
            0,
            queueStatus,
            errorMsg,
            updatedAt,
            createdAt
        )

        val queueMessageId = insert(newQueueMessage)
        for (messageAttachment in messageAttachments) {
            val newQueueMessageAttachment =
                QueueMessageAttachmentHelper.createObject(queueMessageId, messageAttachment.uri)
            ReachDatabase.getInstance().queueMessageAttachmentDao().insert(newQueueMessageAttachment)
        }
    }

    /**
     * One-shot read of every row of a message, whatever its state.
     */
    @Query("SELECT * FROM queue_messages WHERE message_id = :messageId")
    abstract suspend fun getAll(messageId: Long): List<QueueMessage>

    /**
     * Observable version of getAll: the LiveData emits again whenever queue_messages changes.
     */
    @Query("SELECT * FROM queue_messages WHERE message_id = :messageId")
    abstract fun getAllMessages(messageId: Long): LiveData<List<QueueMessage>>

    @Query("SELECT * FROM queue_messages WHERE message_id = :messageId AND state = :state")
    abstract suspend fun getMessages(state: MessageState, messageId: Long): List<QueueMessage>

    /**
     * Not limited to one message: returns matching rows across the whole queue.
     */
    @Query("SELECT * FROM queue_messages WHERE state = :state")
    abstract suspend fun getMessages(state: MessageState): List<QueueMessage>

    /**
     * Not a suspend function, so the query runs on the calling thread; queueMessages uses it to
     * collect ids before deleting them.
     */
    @Query("SELECT id FROM queue_messages WHERE message_id = :messageId AND state = :state")
    abstract fun getMessagesIds(state: MessageState, messageId: Long): List<Long>

    /**
     * Matches a row if its destination type is any of the listed types.
     */
    @Query("SELECT * FROM queue_messages WHERE message_id = :messageId AND state = :state AND destination_type IN (:destinationTypes)")
    abstract suspend fun getMessagesByDestinationTypes(
        state: MessageState,
        messageId: Long,
        destinationTypes: List<DestinationTypes>
    ): List<QueueMessage>

    suspend fun getQueueEmailMessages(): List<QueueMessage> = internalGetQueueMessages(
        MessageState.IN_PROGRESS,
        DestinationTypes.EMAIL
    )

    /**
     * When a message id is set for forced manual sending, its SMS rows are left out. With the
     * setting at 5, the result is the IN_PROGRESS SMS rows of every message except 5. Otherwise it
     * returns all IN_PROGRESS SMS rows.
     */
    suspend fun getQueueTextMessages(): List<QueueMessage> {
        val messageIdToForceSend = ReachSettings.forceManualTextSendingForMessageId
        if (messageIdToForceSend != null) {
            return internalGetQueueMessagesWithoutMessageId(
                messageIdToForceSend,
                MessageState.IN_PROGRESS,
                DestinationTypes.SMS
            )
        }
        return internalGetQueueMessages(MessageState.IN_PROGRESS, DestinationTypes.SMS)
    }

    /**
     * Rows already handed to sending are in IN_PROGRESS_SENDING, so they are kept apart from the
     * rows still waiting in IN_PROGRESS.
     */
    suspend fun getSendingQueueTextMessages(): List<QueueMessage> = internalGetQueueMessages(
        MessageState.IN_PROGRESS_SENDING,
        DestinationTypes.SMS
    )

    suspend fun getQueueGoogleVoiceMessages(): List<QueueMessage> = internalGetQueueMessages(
        MessageState.IN_PROGRESS,
        DestinationTypes.GOOGLE_VOICE
    )

    suspend fun countEmailQueueMessages(messageId: Long): Int = internalCountQueueMessage(
        messageId,
        MessageState.IN_PROGRESS,
        DestinationTypes.EMAIL
    )

    suspend fun countTextQueueMessages(messageId: Long): Int = internalCountQueueMessage(
        messageId,
        MessageState.IN_PROGRESS,
        DestinationTypes.SMS
    )

    /**
     * Both WhatsApp variants count together, e.g. 2 WHATSAPP plus 3 WHATSAPP_BUSINESS rows in
     * IN_PROGRESS gives 5.
     */
    suspend fun countWhatsAppQueueMessages(messageId: Long): Int {
        val whatsAppCount = internalCountQueueMessage(
            messageId,
            MessageState.IN_PROGRESS,
            DestinationTypes.WHATSAPP
        )
        val whatsAppBusinessCount = internalCountQueueMessage(
            messageId,
            MessageState.IN_PROGRESS,
            DestinationTypes.WHATSAPP_BUSINESS
        )

        return whatsAppCount + whatsAppBusinessCount
    }

    @Update
    abstract suspend fun update(queueMessage: QueueMessage)

    @Query("DELETE FROM queue_messages WHERE id = :id")
    abstract suspend fun deleteById(id: Long)

    /**
     * IN_PROGRESS and IN_PROGRESS_SENDING rows become CANCELLED; PAUSED and ERROR rows are left as
     * they are. The message returns to DRAFT even when no row changed. Cancelled rows are deleted
     * on the next queueMessages call.
     */
    open suspend fun cancelInProgressMessages(messageId: Long) {
        val inProgress = getMessages(MessageState.IN_PROGRESS, messageId)
        for (queueMessage in inProgress) {
            queueMessage.state = MessageState.CANCELLED
            update(queueMessage)
        }

        val sending = getMessages(MessageState.IN_PROGRESS_SENDING, messageId)
        for (queueMessage in sending) {
            queueMessage.state = MessageState.CANCELLED
            update(queueMessage)
        }

        // set message as back to draft
        val message = getMessage(messageId)
        message.state = MessageState.DRAFT
        message.updatedAt = Date()
        updateMessage(message)
    }

    /**
     * Moves every ERROR row of the message back to IN_PROGRESS; setState also clears their error
     * text.
     */
    suspend fun resetFailedMessages(messageId: Long) {
        val failed = getMessages(MessageState.ERROR, messageId)
        setState(messageId, failed, MessageState.IN_PROGRESS)
    }

    /**
     * Silently does nothing if the row does not exist or is not in ERROR. The parent message id is
     * taken from the row itself.
     */
    suspend fun resetFailedMessage(queueMessageId: Long) {
        val queueMessage = getById(queueMessageId)
        if (queueMessage == null || queueMessage.state != MessageState.ERROR) {
            return
        }

        val messageList: MutableList<QueueMessage> = ArrayList<QueueMessage>()
        messageList.add(queueMessage)
        setState(queueMessage.messageId, messageList, MessageState.IN_PROGRESS)
    }

    suspend fun pauseMessages(messageId: Long) {
        val active = getMessages(MessageState.IN_PROGRESS, messageId)
        setState(messageId, active, MessageState.PAUSED)
    }

    suspend fun resumeMessages(messageId: Long) {
        val active = getMessages(MessageState.PAUSED, messageId)
        setState(messageId, active, MessageState.IN_PROGRESS)
    }

    /**
     * Each row gets the new state and timestamp, and its error text is cleared only when it goes
     * back to IN_PROGRESS. The parent message is updated only if at least one row changed, so
     * resuming a message with no PAUSED rows leaves its state alone.
     */
    private suspend fun setState(messageId: Long, messages: List<QueueMessage>, state: MessageState) {
        for (queueMessage in messages) {
            queueMessage.state = state
            queueMessage.updatedAt = Date()
            if (state == MessageState.IN_PROGRESS) {
                queueMessage.errorMessage = ""
            }
            update(queueMessage)
        }

        if (messages.size == 0) {
            return
        }

        val message = getMessage(messageId)
        message.state = state
        message.updatedAt = Date()
        updateMessage(message)
    }

    @Query("SELECT COUNT(*) FROM queue_messages WHERE state = :state AND destination_type IN (:destinationTypes) AND message_id = :messageId")
    abstract suspend fun countMessagesByDestinationTypes(
        state: MessageState,
        messageId: Long,
        destinationTypes: List<DestinationTypes>
    ): Int

    @Query("SELECT COUNT(*) FROM queue_messages WHERE state = :state")
    abstract suspend fun countAllByState(state: MessageState): Int

    @Query("SELECT COUNT(*) FROM queue_messages WHERE message_id = :messageId AND state = :state")
    abstract suspend fun countTotalByState(messageId: Long, state: MessageState): Int

    /**
     * Used with the latest iteration id so that counts from earlier queueing runs do not mix in.
     */
    @Query("SELECT COUNT(*) FROM queue_messages WHERE message_id = :messageId AND queue_iteration_id = :iterationId AND state = :state")
    abstract suspend fun countTotalByStateAndIteration(
        messageId: Long,
        iterationId: Long,
        state: MessageState
    ): Int

    @Query("SELECT COUNT(*) FROM queue_messages WHERE message_id = :messageId AND queue_iteration_id = :iterationId")
    abstract suspend fun countTotalByIteration(messageId: Long, iterationId: Long): Int

    @Query("SELECT COUNT(*) FROM queue_messages WHERE message_id = :messageId AND state = :state AND destination_type = :destinationType")
    protected abstract suspend fun internalCountQueueMessage(
        messageId: Long,
        state: MessageState,
        destinationType: DestinationTypes
    ): Int

    @Query("SELECT * FROM queue_messages WHERE state = :state AND destination_type = :destinationType")
    protected abstract suspend fun internalGetQueueMessages(
        state: MessageState,
        destinationType: DestinationTypes
    ): List<QueueMessage>

    /**
     * Uses != rather than =, so it returns every matching row except those of the given message.
     */
    @Query("SELECT * FROM queue_messages WHERE message_id != :ignoredMessageId AND state = :state AND destination_type = :destinationType")
    protected abstract suspend fun internalGetQueueMessagesWithoutMessageId(
        ignoredMessageId: Long,
        state: MessageState,
        destinationType: DestinationTypes
    ): List<QueueMessage>

    /**
     * Counts group links only; getQueueContactList uses it as an early exit before loading
     * relations.
     */
    @Query("SELECT COUNT(*) FROM message_groups WHERE message_id = :messageId")
    abstract suspend fun countAssignedGroups(messageId: Long): Int

    @Query("SELECT * FROM groups WHERE id = :id")
    protected abstract suspend fun getGroupWithContacts(id: Long): GroupWithContacts

    @Query("SELECT * FROM messages WHERE id = :id")
    protected abstract suspend fun getMessage(id: Long): Message

    @Update
    protected abstract suspend fun updateMessage(message: Message)

    /**
     * WhatsApp rows always count as manual. SMS rows count only when SMS automation is off, and
     * email rows only when SMTP automation is off. Example: 3 WhatsApp, 5 SMS and 4 email rows
     * with SMS automation on and SMTP off gives 3 + 4 = 7.
     */
    open suspend fun countManualMessages(messageId: Long): Int {
        val db = ReachDatabase.getInstance()

        var totalManual: Int = db.queueMessageDao().countWhatsAppQueueMessages(messageId)
        if (!ReachSettings.isSmsAutomationEnabled(null)) {
            totalManual += db.queueMessageDao().countTextQueueMessages(messageId)
        }
        if (!ReachSettings.isSmtpAutomationEnabled) {
            totalManual += db.queueMessageDao().countEmailQueueMessages(messageId)
        }
        return totalManual
    }

    /**
     * Automatic is whatever IN_PROGRESS remains after the manual ones, so any type not counted as
     * manual, such as Google Voice, falls here. With 20 IN_PROGRESS rows and 7 manual, the result
     * is 13.
     */
    open suspend fun countAutomaticMessages(messageId: Long): Int {
        val db = ReachDatabase.getInstance()

        // This total is not limited to one iteration, unlike getProgressStats.
        val totalInProgress: Int = db.queueMessageDao().countTotalByState(messageId, MessageState.IN_PROGRESS)
        val totalManual = countManualMessages(messageId)

        return (totalInProgress - totalManual)
    }
}
