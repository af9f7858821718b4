/*
 * Feeds the shared messages list screen with paused messages only: getData loads the messages
 * whose state is PAUSED from the database inside a suspend call.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.databinding.FragmentMessagesBinding

class MessagesPausedFragment : BaseMessagesFragment<FragmentMessagesBinding?>() {

    override suspend fun getData(): List<Message> {
        return ReachDatabase.getInstance().messageDao().getByState(MessageState.PAUSED)
    }
}
