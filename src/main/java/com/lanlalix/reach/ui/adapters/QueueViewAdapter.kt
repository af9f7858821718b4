/*
 * Shows queue message containers as item_queue rows, giving each holder the card listener and
 * fragment when it is created. updateItems replaces the stored list and then signals either a full
 * refresh or a change at each position that differs. disable and enable hide or restore every row
 * by reporting zero items, while the stored data stays as it is.
 */
package com.lanlalix.reach.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.QueueMessageContainer
import com.lanlalix.reach.core.listeners.ICardQueueEventListener
import com.lanlalix.reach.ui.fragments.interfaces.IQueueFragment
import com.lanlalix.reach.ui.holders.QueueViewHolder

class QueueViewAdapter(
    private val cardEventListener: ICardQueueEventListener<QueueMessageContainer>,
    private val fragment: IQueueFragment
) : BaseAdapter<QueueViewHolder, QueueMessageContainer>() {
    /**
     * When true, getItemCount returns 0, so the list shows nothing even though dataItems still
     * holds the items.
     */
    private var _disabled = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_queue, parent, false)

        return QueueViewHolder(view, cardEventListener, fragment)
    }

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
        val item = dataItems[position]
        holder.configureWith(item)
    }

    override fun getItemCount(): Int {
        return if (_disabled) {
            0
        } else super.getItemCount()
    }

    fun enable() {
        // The guard skips a full refresh when the adapter is already in the requested state;
        // disable uses the same check.
        if (_disabled) {
            _disabled = false
            notifyDataSetChanged()
        }
    }

    fun disable() {
        if (!_disabled) {
            _disabled = true
            notifyDataSetChanged()
        }
    }

    /**
     * Only id, errorMessage and state are compared, so a change in any other field does not rebind
     * the row.
     */
    private fun isDifferent(
        new: QueueMessageContainer,
        existing: QueueMessageContainer
    ): Boolean {
        val newQueueMessage = new.queueMessage
        val oldQueueMessage = existing.queueMessage

        if (oldQueueMessage.id != newQueueMessage.id) {
            return true
        }

        if (oldQueueMessage.errorMessage != newQueueMessage.errorMessage) {
            return true
        }

        return if (oldQueueMessage.state != newQueueMessage.state) {
            true
        } else {
            false
        }
    }

    /**
     * A null list is ignored and the current items stay shown.
     */
    fun updateItems(items: List<QueueMessageContainer>?) {
        if (items == null) {
            return
        }

        // A copy is taken before clear so the old items can still be compared by position after
        // dataItems is replaced.
        val originalList = dataItems.toList()

        dataItems.clear()
        dataItems.addAll(items)

        val newListCount = items.size

        val oldListCount = originalList.size

        // If the counts differ, old and new positions cannot be paired, so the whole list
        // refreshes (3 old and 4 new items gives notifyDataSetChanged). With equal counts, only
        // the positions where isDifferent is true are rebound: if only item 1 changed state, only
        // notifyItemChanged(1) is called.
        if (newListCount != oldListCount) {
            notifyDataSetChanged()
        } else {
            for (x in 0 until newListCount) {
                val new = items[x]
                val existing = originalList[x]

                if (isDifferent(new, existing)) {
                    notifyItemChanged(x)
                }
            }
        }
    }
}
