package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import kotlin.jvm.internal.Ref

// Picks the summary text depending on whether any message of the queue ended in an error.
suspend fun QueueFragment.updateDoneMessagesText(msg: Ref.ObjectRef<String>) {
    val dao = ReachDatabase.getInstance().queueMessageDao()
    // A single ERROR row is enough for the error text; only a zero count yields success.
    msg.element = if (dao.countTotalByState(
            messageId,
            MessageState.ERROR
        ) > 0
    ) {
        getString(R.string.queue_fragment_some_messages_are_sent_with_errors)
    } else {
        getString(R.string.you_have_successfully_sent_all_personal_messages)
    }
}
