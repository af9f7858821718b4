/*
 * Shows group containers as item_send_to_groups rows. Each holder gets the card listener and the
 * optional messageId when it is created, and the lifecycle owner each time it is bound. Whenever
 * the base adapter reports that the items changed, the whole current list is written to
 * GroupCache.
 */
package com.lanlalix.reach.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.ui.holders.SendToGroupsViewHolder

class SendToGroupsViewAdapter(
    private val cardEventListener: ICardGroupsEventListener<GroupContainer>,
    private val viewLifecycleOwner: LifecycleOwner,
    private val messageId: Long?,
    adapterListener: IAdapterEventListener
) : BaseGroupsViewAdapter<SendToGroupsViewHolder>(adapterListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SendToGroupsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_send_to_groups, parent, false)

        return SendToGroupsViewHolder(view, cardEventListener, messageId)
    }

    override fun onBindViewHolder(holder: SendToGroupsViewHolder, position: Int) {
        val item = dataItems[position]
        holder.configureWith(item, viewLifecycleOwner)
    }

    /**
     * The cache is replaced with the full dataItems list, not only the items that changed.
     */
    override fun onItemsChanged() {
        GroupCache.replace(dataItems)
    }
}
