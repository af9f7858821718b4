/*
 * Builds message records and keeps message and queue-message state in the database consistent.
 * Sending results enter through checkSending, which holds the single-permit semaphore while it
 * loads the queue message named in the intent, counts sent parts or records an error, and then
 * calls updateQueueMessage. updateQueueMessage saves the queue row and marks the parent message
 * SENT once none of its queue rows is in progress, sending or paused. Empty messages are deleted
 * along with their stored attachments, and getManualDestinations derives the hand-sent channels
 * from settings.
 */
package com.lanlalix.reach.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageUpdate
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.statistics.StatisticsProvider
import com.lanlalix.reach.library.core.exceptions.TextMessageAutomationException
import com.lanlalix.reach.library.core.helpers.SmsSendingErrorHelper
import java.util.Date
import java.util.concurrent.Semaphore

object MessageHelper {

    // Serializes handling of SMS sending results
    private val sharedSendingLock = Semaphore(PermitsAmount)

    fun createUpdateObject(message: Message, state: MessageState): MessageUpdate {
        return MessageUpdate(message.id, state, Date())
    }

    fun createObject(message: String, subject: String, state: MessageState, creationDate: Date): Message {
        return Message(subject = subject, message = message, state = state, createdAt = creationDate, updatedAt = creationDate)
    }

    /**
     * Non-empty messages come back in input order, and empty ones are deleted from the database
     * and their local attachments removed; a null list returns null without touching the database.
     */
    suspend fun getNonEmptyItemsAndCleanResources(context: Context, messages: List<Message>?): List<Message>? {
        if (messages == null) {
            return null
        }

        val result = arrayListOf<Message>()
        val toBeDeletedItems = arrayListOf<Message>()

        for (item in messages) {
            if (item.isEmpty()) {
                toBeDeletedItems += item
            } else {
                result += item
            }
        }

        ReachDatabase.getInstance().messageDao().delete(toBeDeletedItems)
        toBeDeletedItems.forEach {
            AttachmentHelper.removeLocalStoredAttachments(context, it)
        }

        return result
    }

    suspend fun updateQueueMessage(queueMessage: QueueMessage) {
        val reachDatabase = ReachDatabase.getInstance()
        queueMessage.updatedAt = Date()
        reachDatabase.queueMessageDao().update(queueMessage)

        val message = reachDatabase.messageDao().getById(queueMessage.messageId) ?: return

        // For example, 0 in progress, 1 sending and 0 paused gives 1, so the state stays as it is;
        // once that row finishes the sum is 0 and the message becomes SENT. The timestamp is saved
        // either way.
        val activeMessages = reachDatabase.queueMessageDao().countTotalByState(message.id, MessageState.IN_PROGRESS) +
                reachDatabase.queueMessageDao().countTotalByState(message.id, MessageState.IN_PROGRESS_SENDING) +
                reachDatabase.queueMessageDao().countTotalByState(message.id, MessageState.PAUSED)

        if (activeMessages == 0) {
            message.state = MessageState.SENT
        }

        message.updatedAt = Date()
        reachDatabase.messageDao().update(message)
    }

    suspend fun checkSending(intent: Intent, receiverResultCode: Int) {
        try {
            sharedSendingLock.acquire()

            val isSent = receiverResultCode == Activity.RESULT_OK

            val queueMessageId = intent.getLongExtra("reach_message_id", -1)
            val partsCount = intent.getIntExtra("parts_count", 1)
            // A missing extra reads as -1, so intents without an id are ignored.
            if (queueMessageId <= 0) {
                return
            }

            val queueMessage = ReachDatabase.getInstance().queueMessageDao().getById(queueMessageId) ?: return
            // Reports for rows in any other state are dropped, so a part reported after an error
            // or after completion changes nothing.
            if (queueMessage.state != MessageState.IN_PROGRESS_SENDING) {
                return
            }

            if (isSent) {
                // Counts the parts reported as sent so far
                queueMessage.sendingParameter = queueMessage.sendingParameter + 1

                // With partsCount 3, the third OK report brings the counter to 3, so the row is
                // marked sent and statistics count it once; the default of 1 completes on the
                // first OK report.
                if (partsCount == queueMessage.sendingParameter) {
                    queueMessage.markAsSent()
                    StatisticsProvider.getInstance().countSentMessages()
                }
            } else {
                // Any non-OK code marks the whole queue message ERROR on its first failed part,
                // and the state check above then ignores later reports for it.
                val errorMessage = SmsSendingErrorHelper.getErrorDescription(receiverResultCode)
                queueMessage.state = MessageState.ERROR
                queueMessage.errorMessage = errorMessage

                FirebaseCrashlytics.getInstance().recordException(TextMessageAutomationException(errorMessage))
            }

            // This runs in both branches, so a part counter that moved without completing is still
            // saved.
            updateQueueMessage(queueMessage)
        } finally {
            sharedSendingLock.release()
        }
    }

    private const val PermitsAmount = 1

    /**
     * EMAIL is manual when SMTP automation is off. SMS is manual when SMS automation is off, or
     * when it is on but this id is the one forced to manual text sending. Both WhatsApp types are
     * always added.
     */
    fun getManualDestinations(messageId: Long): List<DestinationTypes> {
        val manualDestinations = arrayListOf<DestinationTypes>()

        if (!ReachSettings.isSmtpAutomationEnabled) {
            manualDestinations += DestinationTypes.EMAIL
        }

        if (ReachSettings.isSmsAutomationEnabled(null)) {
            if (ReachSettings.forceManualTextSendingForMessageId == messageId) {
                manualDestinations += DestinationTypes.SMS
            }
        } else {
            manualDestinations += DestinationTypes.SMS
        }

        manualDestinations += DestinationTypes.WHATSAPP
        manualDestinations += DestinationTypes.WHATSAPP_BUSINESS

        return manualDestinations
    }

}
