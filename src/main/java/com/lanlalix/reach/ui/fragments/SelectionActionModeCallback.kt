/*
 * Adapts a nullable MenuProvider to an AppCompat action mode. Creating and preparing the mode hand
 * the menu to the provider, and item clicks go to its onMenuItemSelected. Ending the mode
 * deselects the fragment's items, clears the shared BaseFragment._actionMode and unlocks the main
 * activity's drawer.
 */
package com.lanlalix.reach.ui.fragments

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider

/**
 * Base fragment action mode callback.
 *
 * @param menuProvider Menu provider.
 * @param appCompatActivity App compat activity.
 * @param fragment Base fragment.
 */
class SelectionActionModeCallback(
    private val menuProvider: MenuProvider?,
    private val appCompatActivity: AppCompatActivity,
    private val fragment: BaseFragment<*>,
) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false here cancels the action mode, so a missing menu or provider means no
        // selection mode starts.
        if (menu == null || menuProvider == null) {
            return false
        }

        MenuCompat.setGroupDividerEnabled(menu, true)
        appCompatActivity.menuInflater.let {
            menuProvider.onCreateMenu(menu, it)
        }

        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        if (menu == null || menuProvider == null) {
            return false
        }

        menuProvider.onPrepareMenu(menu)

        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // A null item or provider reports the click as unhandled.
        return item?.let { menuProvider?.onMenuItemSelected(it) } ?: false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        fragment.onMenuOptionsDeselectAllItems()

        BaseFragment._actionMode = null
        fragment.requireMainActivity().unlockDrawer()
    }
}
