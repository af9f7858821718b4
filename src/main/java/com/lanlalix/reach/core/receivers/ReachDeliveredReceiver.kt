/*
 * Subclasses the send_message library's DeliveredReceiver and overrides its status-update
 * callback, doing nothing when a delivery status arrives.
 */
package com.lanlalix.reach.core.receivers

import android.content.Context
import android.content.Intent

import com.klinker.android.send_message.DeliveredReceiver

class ReachDeliveredReceiver : DeliveredReceiver() {
    override fun onMessageStatusUpdated(context: Context, intent: Intent?, receiverResultCode: Int) {
    }
}
