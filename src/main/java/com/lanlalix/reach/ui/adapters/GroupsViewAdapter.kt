/*
 * Binds each group from the base adapter's dataItems into an inflated group row. The click
 * listener goes to the holder when it is created, and the view lifecycle owner is passed on every
 * bind. When the base class reports changed items, the whole list is copied into GroupCache so
 * that the cache follows what the adapter shows.
 */
package com.lanlalix.reach.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.ui.holders.GroupsViewHolder

class GroupsViewAdapter(
    private val cardEventListener: ICardGroupsEventListener<GroupContainer>,
    private val viewLifecycleOwner: LifecycleOwner,
    adapterListener: IAdapterEventListener
) : BaseGroupsViewAdapter<GroupsViewHolder>(adapterListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupsViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group, parent, false)

        return GroupsViewHolder(
            view,
            cardEventListener
        )
    }

    override fun onBindViewHolder(holder: GroupsViewHolder, position: Int) {
        holder.configureWith(dataItems[position], viewLifecycleOwner)
    }

    /**
     * Replaces the cache contents with the current items rather than merging them.
     */
    override fun onItemsChanged() {
        GroupCache.replace(dataItems)
    }
}
