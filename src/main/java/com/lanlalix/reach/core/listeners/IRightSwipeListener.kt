package com.lanlalix.reach.core.listeners

interface IRightSwipeListener {
    fun onSwipedToRight(position: Int)
    val selectedItemsCount : Int
}
