/*
 * Bridges an Android menu resource to an IOptionsMenuListener and keeps item state in step with an
 * IBaseFragment. onCreateMenu inflates the resource and stores the menu, onMenuItemSelected turns
 * each known item id into one delegate call, and onPrepareMenu reads item, selection and failure
 * counts from the fragment to enable and show items. Subclasses refine the outcome through
 * onPrepareSelectUnselectOptionsMenu and updateToolbarItems, both called from onPrepareMenu. Most
 * items are shown only while enabled, so a disabled action disappears rather than greying out.
 */
package com.lanlalix.reach.core.menus

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider

import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.IOptionsMenuListener
import com.lanlalix.reach.ui.fragments.interfaces.IBaseFragment

open class OptionsMenuProvider(
    private val menuResourceId: Int,
    private val delegate: IOptionsMenuListener,
    private val fragment: IBaseFragment
) : MenuProvider {
    /**
     * Menu saved by onCreateMenu. It stays null until then, so findItem and the no-argument
     * updateToolbarItems do nothing before the menu exists.
     */
    private var _menu: Menu? = null

    fun findItem(id: Int): MenuItem? =
        this._menu?.findItem(id)

    /**
     * Inflates into the menu the host passes in, and that same object is kept for later lookups.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(this.menuResourceId, menu)
        // Draws dividers between the resource's menu groups.
        MenuCompat.setGroupDividerEnabled(menu, true)
        this._menu = menu
    }

    /**
     * Returns true only for ids handled here, so the host can pass other ids on. The toolbar and
     * overflow variants of create and delete reach the same delegate method.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {

            R.id.toolbar_action_send -> {
                delegate.onMenuOptionsSend()
                true
            }

            R.id.toolbar_action_resume -> {
                delegate.onMenuOptionsResume()
                true
            }

            R.id.toolbar_action_pause -> {
                delegate.onMenuOptionPause()
                true
            }

            R.id.toolbar_action_done -> {
                delegate.onMenuOptionsDone()
                true
            }

            R.id.toolbar_action_add -> {
                delegate.onMenuOptionsAdd()
                true
            }

            R.id.toolbar_action_update -> {
                delegate.onMenuOptionsUpdate()
                true
            }

            R.id.toolbar_action_create -> {
                delegate.onMenuOptionsCreateNewItem()
                true
            }

            R.id.toolbar_action_delete -> {
                delegate.onMenuOptionsDeleteSelectedItems()
                true
            }

            R.id.toolbar_action_cancel -> {
                delegate.onMenuOptionsCancel()
                true
            }

            R.id.toolbar_action_filter -> {
                delegate.onMenuOptionsFilter()
                true
            }

            R.id.toolbar_action_sorting -> {
                delegate.onMenuOptionsSorting()
                true
            }

            R.id.menu_action_create -> {
                delegate.onMenuOptionsCreateNewItem()
                true
            }

            R.id.menu_action_edit -> {
                delegate.onMenuOptionsEdit()
                true
            }

            R.id.menu_action_duplicate_single -> {
                delegate.onMenuOptionsDuplicate()

                true
            }

            R.id.menu_action_start_edit_mode -> {
                delegate.onMenuOptionsStartEditMode()
                true
            }

            R.id.menu_action_end_edit_mode -> {
                delegate.onMenuOptionsEndEditMode()
                true
            }

            R.id.menu_action_delete -> {
                delegate.onMenuOptionsDeleteSelectedItems()
                true
            }

            R.id.menu_action_duplicate -> {
                delegate.onMenuOptionsDuplicateSelectedItems()
                true
            }

            R.id.menu_action_copy_to -> {
                delegate.onMenuOptionsCopyTo()
                true
            }

            R.id.menu_action_move_to -> {
                delegate.onMenuOptionsMoveTo()
                true
            }

            R.id.menu_action_select_all -> {
                delegate.onMenuOptionsSelectAllItems()
                true
            }

            R.id.menu_action_deselect_all -> {
                delegate.onMenuOptionsDeselectAllItems()
                true
            }

            R.id.menu_action_mark_as_sent -> {
                delegate.onMenuOptionsMarkAsSentSelectedItems()
                true
            }

            R.id.menu_action_mark_as_draft -> {
                delegate.onMenuOptionsMarkAsDraftSelectedItems()
                true
            }

            R.id.menu_action_export_csv -> {
                delegate.onMenuOptionsExportCsv()
                true
            }

            R.id.menu_action_import_csv -> {
                delegate.onMenuOptionsImportCsv()
                true
            }

            R.id.menu_action_retry -> {
                delegate.onMenuOptionsRetry()
                true
            }

            else -> false
        }

    /**
     * The counts are read once and passed down, so the select and edit rules see the same
     * snapshot.
     */
    override fun onPrepareMenu(menu: Menu) {
        val itemsCount = this.fragment.getItemsCount()
        val selectedItemsCount = this.fragment.getSelectedItemsCount()

        this.onPrepareSelectUnselectOptionsMenu(menu, itemsCount, selectedItemsCount)
        this.onPrepareEditOptionsMenu(menu, selectedItemsCount)

        // Retry is only enabled or disabled by failed items. Its visibility is left as the
        // resource or earlier code set it.
        val mMenuItem = menu.findItem(R.id.menu_action_retry)
        if (mMenuItem != null) {
            mMenuItem.isEnabled = this.fragment.hasFailedItems()
        }

        // Toolbar rules run after the select and edit rules, so subclass visibility decisions
        // override anything set above.
        this.updateToolbarItems(menu)
        super.onPrepareMenu(menu)
    }


    /**
     * Refreshes toolbar actions on the saved menu without a full prepare pass, and does nothing
     * before onCreateMenu.
     */
    fun updateToolbarItems() {
        this._menu?.let { updateToolbarItems(it) }

    }

    open fun updateToolbarItems(menu: Menu) {
        // override in derived classes
    }

    /**
     * Example: with 5 items and 2 selected, select-all, deselect-all and export are all enabled.
     * With 5 of 5 selected, select-all is hidden, and with 0 items all three are hidden. Items
     * absent from the resource are skipped.
     */
    protected open fun onPrepareSelectUnselectOptionsMenu(menu: Menu, totalItems: Int, selectedItems: Int) {
        val mMenuItem = menu.findItem(R.id.menu_action_select_all)
        if (mMenuItem != null) {
            mMenuItem.isEnabled = selectedItems < totalItems
            this.updateVisibility(mMenuItem)
        }

        val deselectAllMenuItem = menu.findItem(R.id.menu_action_deselect_all)
        if (deselectAllMenuItem != null) {
            deselectAllMenuItem.isEnabled = selectedItems > 0
            this.updateVisibility(deselectAllMenuItem)
        }

        val mExportCsvMenuItem = menu.findItem(R.id.menu_action_export_csv)
        if (mExportCsvMenuItem != null) {
            mExportCsvMenuItem.isEnabled = totalItems > 0
            this.updateVisibility(mExportCsvMenuItem)
        }
    }

    /**
     * Must be called after isEnabled is set, since visibility copies the current enabled state.
     */
    protected fun updateVisibility(menuItem: MenuItem) {
        menuItem.isVisible = menuItem.isEnabled
    }

    /**
     * Each listed action works on the selection, so all are enabled and shown only when at least
     * one item is selected. Ids missing from the menu are skipped.
     */
    private fun onPrepareEditOptionsMenu(menu: Menu, selectedItems: Int) {
        val menuItemsIdsToCheck = arrayOf(
            R.id.menu_action_delete,

            R.id.menu_action_duplicate,
            R.id.menu_action_copy_to,
            R.id.menu_action_move_to,
            R.id.menu_action_mark_as_sent,
            R.id.menu_action_mark_as_draft
        )

        for (itemId in menuItemsIdsToCheck) {
            val mMenuItem = menu.findItem(itemId)
            if (mMenuItem != null) {
                mMenuItem.isEnabled = selectedItems > 0
                this.updateVisibility(mMenuItem)
            }
        }
    }
}
