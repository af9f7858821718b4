package com.lanlalix.reach.core.workers

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.library.core.service.ReachServiceProvider
import com.lanlalix.reach.library.core.service.enums.ApiResultCodes

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.delay

suspend fun sendTextsLambda(
    db: ReachDatabase,
    queueMessageId: Long,
    context: Context,
    queueMessage: QueueMessage,
    worker: MessageWorker
) {
    // Define the relevant deadline (3 minutes since now)
    val deadLine = Calendar.getInstance()
    deadLine.time = Date()
    deadLine.add(Calendar.MINUTE, 3)
    val deadlineDate = deadLine.time

    val serviceProvider = ReachServiceProvider.getInstance()
    // Poll the message state until it leaves the sending state or the deadline passes
    do {
        // An exception skips the 500 ms delay, so failing calls retry immediately until the
        // deadline.
        try {
            // Get the message state from the server
            val result = serviceProvider.getMessageState(queueMessage.id)
            if (result.code != ApiResultCodes.OkSending) {
                worker.validateMessageState(context, queueMessage, result)
                break
            }

            // At 500 ms per poll, about 360 polls fit in 3 minutes.
            delay(500)
        } catch (ex: Exception) {
            // Log the exception
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    } while (!deadlineDate.before(Date()))

    // Reached on a state change or at the deadline; on timeout the message is never validated, but
    // the flag is still cleared.
    worker.updateSendingTextTime()

    // Update state flag
    worker._textInProgress = false
}
