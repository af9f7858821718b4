/*
 * Notifies the listener that a card's item should be duplicated.
 */
package com.lanlalix.reach.core.listeners

interface ICardDuplicateEventListener<T> {
    fun onCardDuplicate(cardDataItem: T)
}
