/*
 * Notifies the listener that a card's item should be deleted.
 */
package com.lanlalix.reach.core.listeners

interface ICardDeleteEventListener<T> {
    fun onCardDelete(cardDataItem: T)
}
