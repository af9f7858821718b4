package com.lanlalix.reach.ui.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanlalix.reach.R
import org.junit.Assert.assertTrue
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.Shadows.shadowOf

/**
 * Drives the screens the way a user does: taps on list cards, card menus, the toolbar's option
 * menu and the selection (action mode) menu.
 */
abstract class ViewDrivingSupport : ScreenTestSupport() {

    protected fun card(list: RecyclerView, position: Int): View {
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun tapCard(list: RecyclerView, position: Int) {
        card(list, position).performClick()
        idle()
    }

    protected fun longTapCard(list: RecyclerView, position: Int) {
        card(list, position).performLongClick()
        idle()
    }

    /** Opens a card's menu with its button and picks [itemId] from it. */
    protected fun cardMenu(list: RecyclerView, position: Int, itemId: Int) {
        card(list, position).findViewById<View>(R.id.buttonRightMenu).performClick()
        idle()
        pickFromPopup { it.itemId == itemId }
    }

    /** Taps the entry of the popup menu on screen that [which] accepts. */
    protected fun pickFromPopup(which: (MenuItem) -> Boolean) {
        val list = findList(shadowOf(activity.application).latestPopupWindow.contentView)!!
        val position = (0 until list.adapter.count).first { which(list.adapter.getItem(it) as MenuItem) }
        list.performItemClick(null, position, 0)
        idle()
    }

    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /** Picks [itemId] from the toolbar's menu (action icons and overflow). */
    protected fun optionsMenu(itemId: Int) {
        val menu = activity.binding.appBarMain.topAppBar.menu
        assertTrue("menu item ${activity.resources.getResourceEntryName(itemId)} is offered", menu.findItem(itemId)?.isVisible == true)
        menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** Picks [itemId] from the selection menu that a long tap opens. */
    protected fun selectionMenu(itemId: Int) {
        val menu = BaseFragment._actionMode!!.menu
        assertTrue("selection item ${activity.resources.getResourceEntryName(itemId)} is offered", menu.findItem(itemId)?.isVisible == true)
        menu.performIdentifierAction(itemId, 0)
        idle()
    }

    protected fun subscriptionOffered() =
        activity.supportFragmentManager.findFragmentByTag("SubscriptionDialogFragment") != null
}
