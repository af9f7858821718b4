/*
 * Binds a group card in a list. configureWith stores the GroupContainer, counts the group's
 * contacts on the IO dispatcher, and fills in the name, the image and the selection state.
 * basicConfiguration wires up the card tap and a popup menu whose items are routed to the
 * listener. Subclasses supply the views and the popup, and must call basicConfiguration
 * themselves, because this class never calls it.
 */
package com.lanlalix.reach.ui.holders

import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseGroupsViewHolder<B : ViewBinding>(
		itemView: View, val cardEventListener: ICardGroupsEventListener<GroupContainer>
) : BaseViewHolder<B>(itemView) {

	/**
	 * The item currently bound. Menu actions, taps and the asynchronous count all read it, and it
	 * is null until the first configureWith.
	 */
	protected var groupContainerItem: GroupContainer? = null

	// Listeners

	override fun onRightMenuItemSelected(menuItem: MenuItem): Boolean {
		// If no item is bound, or the id is not one of these six, the click is reported as
		// unhandled by returning false.
		groupContainerItem?.let {
			when (menuItem.itemId) {
				R.id.menu_edit -> {
					cardEventListener.onCardEdit(it)
					return true
				}
				R.id.menu_edit_name -> {
					cardEventListener.onCardEditName(it)
					return true
				}
				R.id.menu_edit_image -> {
					cardEventListener.onCardEditImage(it)
					return true
				}
				R.id.menu_export_csv -> {
					cardEventListener.onCardExportCsv(it)
					return true
				}
				R.id.menu_duplicate -> {
					cardEventListener.onCardDuplicate(it)
					return true
				}
				R.id.menu_delete -> {
					cardEventListener.onCardDelete(it)
					return true
				}
			}
		}
		return false
	}

	// Methods

	protected abstract fun getContactAmountText(): TextView
	protected abstract fun getImageView(): ImageView
	protected abstract fun getGroupName(): TextView

	protected abstract fun createPopup(): PopupMenu
	protected abstract fun getPopupButton(): ImageButton

	open fun configureWith(groupContainerItem: GroupContainer, viewLifecycleOwner: LifecycleOwner) {
		// Cancels any selection colour animation still running from the item this recycled holder
		// showed before.
		resetAnimations()
		this.groupContainerItem = groupContainerItem
		val group: Group = groupContainerItem.group
		// Contact amount
		getContactAmountText().text = ""
		viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
			val contactAmount: Int = ReachDatabase.getInstance().contactDao().countByGroupId(group.id)
			withContext(Dispatchers.Main) {
				// The holder may have been rebound to another group before the query finished; the
				// identity check drops that stale result.
				if (this@BaseGroupsViewHolder.groupContainerItem !== groupContainerItem) return@withContext
				// The count picks the plural form and is also formatted into the text, so 1 uses
				// the singular form and 5 the plural form.
				getContactAmountText().text = getContactAmountText().context.resources.getQuantityString(
						R.plurals.groups_card_item_text_contacts, contactAmount, contactAmount
				)
			}
		}
		// Name
		configureTextView(
				getGroupName(),
				group.name,
				getGroupName().context.getString(R.string.base_card_item_text_no_name)
		)
		// Image
		configureImageView(getImageView(), group.imageUri, group.name)
		// Selection
		configureSelection(groupContainerItem, itemView, getImageView())
	}

	protected fun basicConfiguration() {
		// The item is read when the card is tapped, so this single listener keeps working after
		// every later rebinding.
		itemView.setOnClickListener { groupContainerItem?.let { cardEventListener.onCardTapped(it) } }
		configureRightMenuButton(
				getPopupButton(), createPopup(), R.menu.fragment_groups_card_menu
		)
	}
}
