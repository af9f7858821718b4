/*
 * Adds edit and rename callbacks to the card delete and tap callbacks.
 */
package com.lanlalix.reach.core.listeners

interface ICardActionsEventListener<T> :
    ICardDeleteEventListener<T>,
    ICardTapEventListener<T> {
    fun onCardEdit(cardDataItem: T)
    fun onCardEditName(cardDataItem: T)
}
