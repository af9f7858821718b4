/*
 * Shows contact containers as item_send_to_contact rows and gives the send-to-contacts fragment to
 * each holder. Unlike the queue adapter, it passes an adapter event listener up to BaseAdapter.
 */
package com.lanlalix.reach.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.ui.fragments.interfaces.ISendToContactsFragment
import com.lanlalix.reach.ui.holders.SendToContactsViewHolder

class SendToContactsViewAdapter(
    adapterListener: IAdapterEventListener,
    private val sendToContactsFragment: ISendToContactsFragment
) : BaseAdapter<SendToContactsViewHolder, ContactContainer>(adapterListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendToContactsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_send_to_contact, parent, false)

        return SendToContactsViewHolder(view, sendToContactsFragment)
    }

    /**
     * The holder reads the item at this position from dataItems and fills in its own views through
     * configureWith.
     */
    override fun onBindViewHolder(holder: SendToContactsViewHolder, position: Int) {
        val item = dataItems[position]
        holder.configureWith(item)
    }
}
