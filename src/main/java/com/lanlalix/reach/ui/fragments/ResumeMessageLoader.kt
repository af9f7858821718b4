/*
 * Fills the shared message reference from the id in the fragment's arguments.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message

import kotlin.jvm.internal.Ref

internal class ResumeMessageLoader(
    private val fragment: QueueFragment,
    private val message: Ref.ObjectRef<Message?>,
) {
    suspend operator fun invoke() {
        // Null arguments leave the reference unchanged; a missing key still queries with id 0,
        // Bundle's default.
        fragment.arguments?.getLong("message_id")?.let { messageId ->
            message.element = ReachDatabase.getInstance().messageDao().getById(messageId)
        }
    }
}
