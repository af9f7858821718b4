/*
 * Reports a right swipe by position and supplies the selected-items count.
 */
package com.lanlalix.reach.core.listeners

interface IRightSwipeListener {
    fun onSwipedToRight(position: Int)
    fun getSelectedItemsCount(): Int
}
