/*
 * Shows ContactContainer items as contact cards and gives each holder the card event listener.
 * Once a group id has been set, it mirrors every list change into ContactCache under that id.
 */
package com.lanlalix.reach.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardContactsEventListener
import com.lanlalix.reach.ui.holders.ContactsViewHolder

class ContactsViewAdapter(private val cardEventListener: ICardContactsEventListener<ContactContainer>, adapterListener: IAdapterEventListener) :
        BaseAdapter<ContactsViewHolder, ContactContainer>(adapterListener) {

    /**
     * Null until setGroupId is called. Until then, list changes are not passed to the cache.
     */
    private var _groupId: Long? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
        return ContactsViewHolder(view, cardEventListener)
    }

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {

        holder.configureWith(dataItems[position])
    }

    fun setGroupId(groupId: Long) {

        _groupId = groupId
    }

    override fun onItemsChanged() {

        if (_groupId != null) {
            // Passes the backing list itself, together with the current group id.
            ContactCache.replace(dataItems, _groupId!!)
        }
    }
}
