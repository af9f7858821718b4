/*
 * Notifies the listener that a card was long-pressed, passing its item.
 */
package com.lanlalix.reach.core.listeners

interface ICardLongTapEventListener<T> {
    fun onCardLongTapped(cardDataItem: T)
}
