/*
 * Adds retry, retry-all and pause callbacks to the send callback for queue cards.
 */
package com.lanlalix.reach.core.listeners

interface ICardQueueEventListener<T> : ICardSendMessageEventListener<T> {
    fun onCardRetryTapped(cardDataItem: T)
    fun onCardRetryAllTapped(cardDataItem: T)
    fun onCardPauseTapped(cardDataItem: T)
}
