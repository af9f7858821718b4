/*
 * Adds a lookup of a group's position by its group id. It scans the items in order and returns the
 * index of the first match, or -1 when no item has that id.
 */
package com.lanlalix.reach.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener

abstract class BaseGroupsViewAdapter<T : RecyclerView.ViewHolder> (private val adapterListener: IAdapterEventListener? = null) : BaseAdapter<T, GroupContainer>(adapterListener) {

    fun getItemIndexById(id: Long): Int {

        dataItems.forEachIndexed { index, it ->
            if (it.group.id == id) {

                return index
            }
        }
        return -1
    }
}
