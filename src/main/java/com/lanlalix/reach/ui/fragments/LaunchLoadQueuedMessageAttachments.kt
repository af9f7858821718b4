/*
 * Starts loadQueuedMessageAttachments in the given scope, so the attachment list is filled
 * asynchronously and the returned Job lets callers wait for it.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

fun QueueFragment.launchLoadQueuedMessageAttachments(
    scope: CoroutineScope,
    attachments: Ref.ObjectRef<List<QueueMessageAttachment>>,
    queueMessage: QueueMessage
) = scope.launch {
    loadQueuedMessageAttachments(attachments, queueMessage)
}
