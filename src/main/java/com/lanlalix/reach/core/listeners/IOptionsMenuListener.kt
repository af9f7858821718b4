/*
 * Gathers every options-menu action a screen can receive into one interface. It covers adding,
 * copying, moving, filtering, selection, deletion, status marking, edit mode, sorting, queue
 * control, sending, CSV import and export, and duplication.
 */
package com.lanlalix.reach.core.listeners

interface IOptionsMenuListener {
    fun onMenuOptionsAdd()
    fun onMenuOptionsCopyTo()
    fun onMenuOptionsMoveTo()
    fun onMenuOptionsFilter()
    /**
     * These three act on the current selection, as do the mark-as, duplicate-selected and
     * delete-selected actions.
     */
    fun onMenuOptionsSelectAllItems()
    fun onMenuOptionsDeselectAllItems()
    fun onMenuOptionsDeleteSelectedItems()
    fun onMenuOptionsMarkAsDraftSelectedItems()
    fun onMenuOptionsMarkAsSentSelectedItems()
    fun onMenuOptionsCancel()
    fun onMenuOptionsUpdate()
    fun onMenuOptionsEdit()
    /**
     * These two begin and end edit mode, while onMenuOptionsEdit is a separate action.
     */
    fun onMenuOptionsStartEditMode()
    fun onMenuOptionsEndEditMode()
    fun onMenuOptionsCreateNewItem()
    fun onMenuOptionsSorting()
    fun onMenuOptionsRetry()
    fun onMenuOptionPause()
    fun onMenuOptionsResume()
    fun onMenuOptionsDone()
    fun onMenuOptionsSend()
    fun onMenuOptionsExportCsv()
    fun onMenuOptionsImportCsv()
    fun onMenuOptionsDuplicate()
    fun onMenuOptionsDuplicateSelectedItems()
}
