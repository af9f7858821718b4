/*
 * Extends card actions with long tap, CSV export and duplicate, and adds selection toggling and
 * image editing.
 */
package com.lanlalix.reach.core.listeners

interface ICardGroupsEventListener<T> :
    ICardActionsEventListener<T>,
    ICardLongTapEventListener<T>,
    ICardExportCsvEventListener<T>,
    ICardDuplicateEventListener<T>{
    /**
     * checked carries the new selection state of the given group.
     */
    fun onSelectionChanged(groupContainer: T, checked: Boolean)
    fun onCardEditImage(cardDataItem: T)
}
