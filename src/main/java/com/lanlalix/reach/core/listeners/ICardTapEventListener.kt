/*
 * Notifies the listener that a card was tapped, passing its item.
 */
package com.lanlalix.reach.core.listeners

interface ICardTapEventListener<T> {
    fun onCardTapped(cardDataItem: T)
}
