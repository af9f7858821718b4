/*
 * Adjusts the shared options-menu logic for the device contacts screen: select-all stays visible
 * and is enabled whenever the list has items, and the toolbar add action follows the fragment.
 */
package com.lanlalix.reach.core.menus

import android.view.Menu

import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.IOptionsMenuListener
import com.lanlalix.reach.ui.fragments.interfaces.IDeviceContactsFragment

class OptionsMenuDeviceContactsProvider(
        menuResourceId: Int,
        delegate: IOptionsMenuListener,
        private val fragment: IDeviceContactsFragment
) : OptionsMenuProvider(menuResourceId, delegate, fragment) {
    override fun onPrepareSelectUnselectOptionsMenu(menu: Menu, totalItems: Int, selectedItems: Int) {
        super.onPrepareSelectUnselectOptionsMenu(menu, totalItems, selectedItems)
        // This replaces the base rule for select-all. With 4 of 4 items selected, the base
        // disables and hides it, but here it stays enabled and visible.
        val mMenuItem = menu.findItem(R.id.menu_action_select_all)
        if (mMenuItem != null) {
            mMenuItem.isEnabled = (totalItems > 0)
            mMenuItem.isVisible = true
        }
    }

    /**
     * Add is shown only while the fragment allows it, that is while contacts are selected.
     */
    override fun updateToolbarItems(menu: Menu) {
        super.updateToolbarItems(menu)
        menu.findItem(R.id.toolbar_action_add)?.isVisible = this.fragment.canHaveAddButton()
    }
}
