/*
 * Handles taps and long taps on message cards, plus resume and report taps.
 */
package com.lanlalix.reach.core.listeners

interface ICardMessagesEventListener<T> :
    ICardTapEventListener<T>,
    ICardLongTapEventListener<T> {
    fun onResumeTapped(cardDataItem: T)
    fun onReportTapped(cardDataItem: T)
}
