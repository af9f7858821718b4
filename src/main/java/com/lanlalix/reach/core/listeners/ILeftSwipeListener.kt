/*
 * Reports a left swipe by position and supplies the selected-items count.
 */
package com.lanlalix.reach.core.listeners

interface ILeftSwipeListener {
    fun onSwipedToLeft(position: Int)
    fun getSelectedItemsCount(): Int
}
