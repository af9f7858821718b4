/*
 * Stand-in for com.klinker.android.send_message (android-smsmms): the served 5.2.6 lacks
 * Settings.forceMms/subscriptionId and the 3-argument Transaction.sendNewMessage this app calls,
 * so this small replacement, written from the app's calls, takes its place. SMS are really handed
 * to Android's SmsManager; MMS is not sent (see Transaction).
 * This file: sending.
 */
package com.klinker.android.send_message

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsManager
import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

class Transaction(private val context: Context, private val settings: Settings) {

    /**
     * Sends message as SMS, or takes the MMS path when settings or the message call for one.
     * Every part's sent broadcast (SMS_SENT) carries the extras EXTRA_MESSAGE_ID = messageId and
     * EXTRA_PARTS_COUNT = the number of parts sent in all, so a receiver can tell when the whole
     * message went out. threadId is accepted for the callers; no conversation thread is kept.
     */
    fun sendNewMessage(messageId: Long, message: Message, threadId: Long) {
        val needsMms = settings.forceMms
                || message.addresses.size > 1
                || message.media.isNotEmpty()
                || message.images.isNotEmpty()
        if (needsMms) {
            sendMms(messageId)
            return
        }

        val smsManager = getSmsManager()
        val parts = smsManager.divideMessage(message.text)
        if (settings.sendLongAsMms && parts.size > 1) {
            sendMms(messageId)
        } else {
            sendSms(smsManager, messageId, message, parts)
        }
    }

    private fun sendSms(smsManager: SmsManager, messageId: Long, message: Message, parts: ArrayList<String>) {
        val partsCount = parts.size * message.addresses.size
        for (address in message.addresses) {
            val sentIntents = ArrayList<PendingIntent>()
            val deliveryIntents = ArrayList<PendingIntent>()
            for (i in parts.indices) {
                sentIntents += broadcast(SMS_SENT, messageId, partsCount)
                if (settings.deliveryReports) {
                    deliveryIntents += broadcast(SMS_DELIVERED, messageId, partsCount)
                }
            }
            smsManager.sendMultipartTextMessage(
                address,
                null,
                parts,
                sentIntents,
                if (settings.deliveryReports) deliveryIntents else null
            )
        }
    }

    /**
     * Plain stand-in: MMS is not encoded or sent here. The MMS_SENT receivers get the message's
     * extras with result code SmsManager.RESULT_ERROR_GENERIC_FAILURE, as for a failed send.
     */
    private fun sendMms(messageId: Long) {
        Log.w(TAG, "MMS sending is not available; message  is reported as failed")
        context.sendOrderedBroadcast(
            resultIntent(MMS_SENT, messageId, 1),
            null,
            null,
            null,
            SmsManager.RESULT_ERROR_GENERIC_FAILURE,
            null,
            null
        )
    }

    private fun getSmsManager(): SmsManager {
        val manager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(SmsManager::class.java)
        } else {
            @Suppress("DEPRECATION")
            SmsManager.getDefault()
        }
        return if (settings.subscriptionId != Settings.NO_SUBSCRIPTION) {
            manager.createForSubscriptionId(settings.subscriptionId)
        } else {
            manager
        }
    }

    /** One PendingIntent per part: each gets its own request code so none replaces another. */
    private fun broadcast(action: String, messageId: Long, partsCount: Int): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            requestCodes.incrementAndGet(),
            resultIntent(action, messageId, partsCount),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** Addressed to this app's package, so the receivers its manifest declares get it. */
    private fun resultIntent(action: String, messageId: Long, partsCount: Int): Intent {
        return Intent(action)
            .setPackage(context.packageName)
            .putExtra(EXTRA_MESSAGE_ID, messageId)
            .putExtra(EXTRA_PARTS_COUNT, partsCount)
    }

    companion object {
        const val NO_THREAD_ID = 0L

        const val SMS_SENT = "com.klinker.android.send_message.SMS_SENT"
        const val SMS_DELIVERED = "com.klinker.android.send_message.SMS_DELIVERED"
        const val MMS_SENT = "com.klinker.android.messaging.MMS_SENT"

        const val EXTRA_MESSAGE_ID = "reach_message_id"
        const val EXTRA_PARTS_COUNT = "parts_count"

        private const val TAG = "Transaction"
        private val requestCodes = AtomicInteger()
    }
}
