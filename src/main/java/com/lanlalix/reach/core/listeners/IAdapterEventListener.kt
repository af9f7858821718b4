/*
 * Reports a new item count from an adapter to its listener.
 */
package com.lanlalix.reach.core.listeners

interface IAdapterEventListener {
    fun adapterItemsCountChanged(count: Int)
}
