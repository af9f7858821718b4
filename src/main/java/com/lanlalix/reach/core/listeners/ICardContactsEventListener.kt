/*
 * Combines card actions, long tap and drag start with move-to and copy-to callbacks.
 */
package com.lanlalix.reach.core.listeners

interface ICardContactsEventListener<T> :
    ICardActionsEventListener<T>,
    ICardLongTapEventListener<T>,
    ICardStartDragListener<T>{
    fun onCardMoveTo(cardDataItem: T)
    fun onCardCopyTo(cardDataItem: T)
}
