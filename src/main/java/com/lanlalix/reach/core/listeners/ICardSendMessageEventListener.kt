/*
 * Notifies the listener that a card's send action was tapped.
 */
package com.lanlalix.reach.core.listeners

interface ICardSendMessageEventListener<T> {
    fun onCardSendTapped(cardDataItem: T)
}
