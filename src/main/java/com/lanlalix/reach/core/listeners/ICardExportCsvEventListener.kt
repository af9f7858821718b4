/*
 * Notifies the listener that a card's item should be exported as CSV.
 */
package com.lanlalix.reach.core.listeners

interface ICardExportCsvEventListener<T> {
    fun onCardExportCsv(cardDataItem: T)
}
