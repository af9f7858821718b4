/*
 * Shows messages from the base adapter's dataItems, one inflated message row per item. Each holder
 * receives the card listener and the owning fragment when it is created. Binding passes the
 * message at the same index.
 */
package com.lanlalix.reach.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.MessageContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardMessagesEventListener
import com.lanlalix.reach.ui.fragments.interfaces.IMessagesFragment
import com.lanlalix.reach.ui.holders.MessagesViewHolder

class MessagesViewAdapter(
    private val cardEventListener: ICardMessagesEventListener<MessageContainer>,
    adapterListener: IAdapterEventListener,
    private val fragment: IMessagesFragment
) : BaseAdapter<MessagesViewHolder, MessageContainer>(adapterListener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message, parent, false)

        return MessagesViewHolder(
            view,
            cardEventListener,
            fragment
        )
    }

    /**
     * There is no header row, unlike the contacts list, so the adapter position indexes dataItems
     * directly.
     */
    override fun onBindViewHolder(holder: MessagesViewHolder, position: Int) {
        holder.configureWith(dataItems[position])
    }
}
