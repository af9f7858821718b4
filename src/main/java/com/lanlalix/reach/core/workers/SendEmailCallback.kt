/*
 * Receives the outcome of sending one queued message's e-mail. Both paths delete the worker's
 * temporary e-mail files, store the message's new state, record a sending time and clear the
 * worker's e-mail in-progress flag so a later pass can send again; failure also stores the error
 * text and passes 15 * 1000 to the time update.
 */
package com.lanlalix.reach.core.workers

import android.content.Context

import co.nedim.maildroidx.MaildroidX

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.statistics.StatisticsProvider
import com.lanlalix.reach.helpers.MessageHelper

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SendEmailCallback(
    private val worker: MessageWorker,
    private val queueMessage: QueueMessage,
    private val context: Context
) : MaildroidX.onCompleteCallback {

    override fun onSuccess() {
        // Delete the e-mail temporary files
        worker.deleteEmailTemporaryFiles()

        // runBlocking waits for the launched update to finish, so the sending time and flag change
        // happen only after the message is stored.
        runBlocking {
            launch {
                // Mark the message as sent
                queueMessage.markAsSent()
                MessageHelper.updateQueueMessage(queueMessage)

                // Update statistics
                StatisticsProvider.getInstance().countSentMessages()
            }
        }

        worker.updateSendingEmailTime()

        // Update state flag
        worker._emailInProgress = false
    }

    override fun onFail(errorMessage: String) {
        // Delete the e-mail temporary files
        worker.deleteEmailTemporaryFiles()

        runBlocking {
            launch {
                // Mark the message with an error
                queueMessage.state = MessageState.ERROR
                // The library's error text is inserted into a localized string resource before
                // being saved on the message.
                queueMessage.errorMessage =
                    context.getString(R.string.cannot_automatically_send_e_mail_messages, errorMessage)
                MessageHelper.updateQueueMessage(queueMessage)
            }
        }

        worker.updateSendingEmailTime(15 * 1000L)

        // Update state flag
        worker._emailInProgress = false
    }

    override val timeout: Long = 2000L
}
