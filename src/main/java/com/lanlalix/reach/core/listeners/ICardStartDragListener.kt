/*
 * Notifies the listener that dragging began, passing the item and its ViewHolder.
 */
package com.lanlalix.reach.core.listeners

import androidx.recyclerview.widget.RecyclerView

interface ICardStartDragListener<T> {
    fun onCardStartDrag(cardDataItem: T, view: RecyclerView.ViewHolder)
}
