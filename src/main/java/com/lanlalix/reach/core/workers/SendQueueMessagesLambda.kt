/*
 * Starts e-mail, text and Google Voice sending, skipping any kind the worker flags as already in
 * progress.
 */
package com.lanlalix.reach.core.workers

import android.content.Context

suspend fun sendQueueMessagesLambda(worker: MessageWorker, context: Context) {
    if (!worker._emailInProgress)
        worker.sendEmails(context)

    if (!worker._textInProgress)
        worker.sendTexts(context)

    if (!worker._googleVoiceInProgress)
        worker.sendGoogleVoices(context)
}
