/*
 * Extends the shared options menu for the send-to-contacts screen and switches items on the
 * fragment's edit mode: start and end edit mode swap places in the overflow, and done replaces
 * send in the toolbar.
 */
package com.lanlalix.reach.core.menus

import android.view.Menu

import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.IOptionsMenuListener
import com.lanlalix.reach.ui.fragments.interfaces.ISendToContactsFragment

class OptionsMenuSendToContactsProvider(
    menuResourceId: Int,
    delegate: IOptionsMenuListener,
    private val fragment: ISendToContactsFragment
) : OptionsMenuProvider(menuResourceId, delegate, fragment) {
    override fun onPrepareMenu(menu: Menu) {
        // The base pass runs first, so these edit mode rules take effect after it.
        super.onPrepareMenu(menu)
        val isEditModeActive = this.fragment.isEditModeActive()

        val startEditModeMenuItem = menu.findItem(R.id.menu_action_start_edit_mode)
        if (startEditModeMenuItem != null) {
            startEditModeMenuItem.isEnabled = !isEditModeActive
            this.updateVisibility(startEditModeMenuItem)
        }

        val endEditModeMenuItem = menu.findItem(R.id.menu_action_end_edit_mode)
        if (endEditModeMenuItem != null) {
            endEditModeMenuItem.isEnabled = isEditModeActive
            this.updateVisibility(endEditModeMenuItem)
        }
    }

    override fun updateToolbarItems(menu: Menu) {
        super.updateToolbarItems(menu)
        val isEditModeActive = this.fragment.isEditModeActive()

        // Looks items up in the menu saved at creation rather than in the argument, so before
        // onCreateMenu these lines change nothing.
        this.findItem(R.id.toolbar_action_done)?.isVisible = isEditModeActive
        this.findItem(R.id.toolbar_action_send)?.isVisible = !isEditModeActive
    }
}
