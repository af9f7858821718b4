/*
 * Subclasses the send_message library's SentReceiver and hands each non-null SMS send status
 * intent, with its result code, to MessageHelper.checkSending.
 */
package com.lanlalix.reach.core.receivers

import android.content.Context
import android.content.Intent

import com.klinker.android.send_message.SentReceiver
import com.lanlalix.reach.helpers.MessageHelper

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ReachSmsSentReceiver : SentReceiver() {
    override fun onMessageStatusUpdated(context: Context, intent: Intent?, receiverResultCode: Int) {
        if (intent != null) {
            // runBlocking keeps the callback from returning until the launched checkSending
            // coroutine finishes.
            runBlocking {
                launch {
                    MessageHelper.checkSending(intent, receiverResultCode)
                }
            }
        }
    }
}
