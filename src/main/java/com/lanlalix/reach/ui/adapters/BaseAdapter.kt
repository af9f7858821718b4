/*
 * Keeps a RecyclerView's items in one mutable list and pairs each change to that list with the
 * matching RecyclerView notification. Most mutating calls also report the new size to the optional
 * listener. Every mutating call except setItems also runs the onItemsChanged hook, which
 * subclasses override to react to the new contents.
 */
package com.lanlalix.reach.ui.adapters

import androidx.recyclerview.widget.RecyclerView
import com.lanlalix.reach.core.listeners.IAdapterEventListener

abstract class BaseAdapter<A : RecyclerView.ViewHolder, D>(private val adapterListener: IAdapterEventListener? = null) :
    RecyclerView.Adapter<A>() {

    protected val dataItems: MutableList<D> = mutableListOf()
    /**
     * The backing list itself: later changes show through it, and a drag reorders it in place.
     */
    val items: MutableList<D> get() = dataItems

    override fun getItemCount(): Int {

        return dataItems.size
    }

    fun getByPosition(position: Int): D {

        return dataItems[position]
    }

    /**
     * A null list leaves the items as they are. Any other list replaces them all, so the whole
     * view is redrawn.
     */
    fun setItems(items: List<D>?) {

        items?.let {

            dataItems.clear()
            dataItems.addAll(it)

            notifyDataSetChanged()
            adapterListener?.adapterItemsCountChanged(items.size)
        }
    }

    private fun internalAddItem(item: D) {

        dataItems.add(item)
        notifyItemInserted(dataItems.lastIndex)

        adapterListener?.adapterItemsCountChanged(dataItems.size)
        onItemsChanged()
    }

    fun deleteItem(item: D) {

        // The index is looked up first because notifyItemRemoved needs the position. remove()
        // drops the first equal element, the same one indexOf found.
        val index = dataItems.indexOf(item)
        if (index >= 0) {

            dataItems.remove(item)
            notifyItemRemoved(index)

            adapterListener?.adapterItemsCountChanged(dataItems.size)
            onItemsChanged()
        }
    }

    fun deleteItems(items: List<D>) {

        items.forEach {

            deleteItem(it)
        }
        onItemsChanged()
    }

    fun updateItem(index: Int, item: D) {

        // A negative index, such as -1 from getItemIndex for an absent item, changes nothing, but
        // the hook still runs. An index past the end throws.
        if (index >= 0) {

            dataItems[index] = item

            notifyItemChanged(index)
        }
        onItemsChanged()
    }

    fun getItemIndex(item: D): Int {

        return dataItems.indexOf(item)
    }

    fun addItem(item: D) {

        internalAddItem(item)
        adapterListener?.adapterItemsCountChanged(dataItems.size)
        onItemsChanged()
    }

    fun insertItem(position: Int, item: D) {
        // position may range from 0 to the current size. Any other value throws
        // IndexOutOfBoundsException.
        dataItems.add(position, item)
        notifyItemInserted(position)

        adapterListener?.adapterItemsCountChanged(dataItems.size)
        onItemsChanged()
    }

    protected open fun onItemsChanged() {

    }
}
