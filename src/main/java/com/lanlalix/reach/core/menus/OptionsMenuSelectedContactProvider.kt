/*
 * Extends the shared options menu for a selected-contact screen, where the fragment decides
 * whether the add and update toolbar actions are shown.
 */
package com.lanlalix.reach.core.menus

import android.view.Menu

import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.IOptionsMenuListener
import com.lanlalix.reach.ui.fragments.interfaces.IBaseSelectedContactFragment

class OptionsMenuSelectedContactProvider(
    menuResourceId: Int,
    delegate: IOptionsMenuListener,
    private val fragment: IBaseSelectedContactFragment
) : OptionsMenuProvider(menuResourceId, delegate, fragment) {

    override fun updateToolbarItems(menu: Menu) {
        super.updateToolbarItems(menu)
        // The two checks are independent, so both, one or neither action may appear.
        val canHaveAddButton = this.fragment.canHaveAddButton()
        menu.findItem(R.id.toolbar_action_add)?.isVisible = canHaveAddButton
        val canHaveUpdateButton = this.fragment.canHaveUpdateButton()
        menu.findItem(R.id.toolbar_action_update)?.isVisible = canHaveUpdateButton
    }

}
