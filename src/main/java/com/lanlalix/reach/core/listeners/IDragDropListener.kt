/*
 * Reports that an item moved from one adapter position to another.
 */
package com.lanlalix.reach.core.listeners

interface IDragDropListener {
    fun onMove(from: Int, to: Int)
}
