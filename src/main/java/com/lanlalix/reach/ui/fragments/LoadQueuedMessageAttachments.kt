/*
 * Fills a shared ObjectRef with the available attachments that the database returns for one queued
 * message.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import kotlin.jvm.internal.Ref

suspend fun QueueFragment.loadQueuedMessageAttachments(
    attachments: Ref.ObjectRef<List<QueueMessageAttachment>>,
    queueMessage: QueueMessage
) {
    val dao = ReachDatabase.getInstance().queueMessageAttachmentDao()
    // If requireContext throws, the ref keeps its previous list.
    attachments.element = dao.getAvailableAttachments(requireContext(), queueMessage.id)
}
