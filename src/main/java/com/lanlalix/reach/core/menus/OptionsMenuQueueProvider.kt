/*
 * Extends the shared options menu for the queue screen, letting the fragment decide which of the
 * done, pause and resume toolbar actions are shown.
 */
package com.lanlalix.reach.core.menus

import android.view.Menu

import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.IOptionsMenuListener
import com.lanlalix.reach.ui.fragments.interfaces.IQueueFragment

class OptionsMenuQueueProvider(
    menuResourceId: Int,
    delegate: IOptionsMenuListener,
    private val fragment: IQueueFragment
) : OptionsMenuProvider(menuResourceId, delegate, fragment) {

    override fun updateToolbarItems(menu: Menu) {
        super.updateToolbarItems(menu)
        // Each action's visibility follows its own fragment check, so several or none may show at
        // once. Ids absent from the menu are skipped.
        val canHaveDoneButton = this.fragment.canHaveDoneButton()
        menu.findItem(R.id.toolbar_action_done)?.isVisible = canHaveDoneButton

        val canHavePauseButton = this.fragment.canHavePauseButton()
        menu.findItem(R.id.toolbar_action_pause)?.isVisible = canHavePauseButton

        val canHaveResumeButton = this.fragment.canHaveResumeButton()
        menu.findItem(R.id.toolbar_action_resume)?.isVisible = canHaveResumeButton

    }
}
