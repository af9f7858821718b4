/*
 * Wraps the messages returned by MessageHelper in containers, hands them to the adapter, then
 * restores the recycler view's layout state.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.MessageContainer
import com.lanlalix.reach.helpers.MessageHelper

/**
 * Loads the data items into the adapter.
 */
internal suspend fun BaseMessagesFragment<*>.loadDataItems() {
    // A null result stops here and leaves the adapter unchanged.
    val messages = MessageHelper.getNonEmptyItemsAndCleanResources(requireContext(), getData()) ?: return

    val messageContainers = messages.map { MessageContainer(it) }
    _adapter.setItems(messageContainers)
    restoreState(binding.messagesRecyclerView.layoutManager, null)
}
