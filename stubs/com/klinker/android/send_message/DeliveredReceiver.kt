/*
 * Stand-in for com.klinker.android.send_message (android-smsmms): the served 5.2.6 lacks
 * Settings.forceMms/subscriptionId and the 3-argument Transaction.sendNewMessage this app calls,
 * so this small replacement, written from the app's calls, takes its place. SMS are really handed
 * to Android's SmsManager; MMS is not sent (see Transaction).
 * This file: base of the app's receiver for Transaction.SMS_DELIVERED, the broadcast
 * telling that an SMS part was delivered.
 */
package com.klinker.android.send_message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class DeliveredReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        onMessageStatusUpdated(context, intent, resultCode)
    }

    /** receiverResultCode is Activity.RESULT_OK on success, else an SmsManager error code. */
    abstract fun onMessageStatusUpdated(context: Context, intent: Intent?, receiverResultCode: Int)
}
