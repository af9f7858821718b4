/*
 * Binds a group row whose checkbox shows whether the group belongs to a given message. A tap flips
 * the checkbox, and each checkbox change goes through updateSelectedState to the card event
 * listener, but only when messageId is set. configureWith lets the base class fill the row, then
 * loads the message-group rows for this message and group and checks the box if any exist. The
 * remaining overrides hand the base class this layout's views and a popup anchored at the menu
 * button.
 */
package com.lanlalix.reach.ui.holders

import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LifecycleOwner

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.databinding.ItemSendToGroupsBinding

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Send to groups card item with selection checkbox
 */
class SendToGroupsViewHolder(itemView: View, cardEventListener: ICardGroupsEventListener<GroupContainer>, val messageId: Long?)
    : BaseGroupsViewHolder<ItemSendToGroupsBinding>(itemView, cardEventListener) {

    init {
        binding = ItemSendToGroupsBinding.bind(itemView)

        val checkBox = binding.checkBoxSelection

        // Unlike the contact row, the tap only sets the checkbox; the checked-change listener
        // below does the reporting.
        itemView.setOnClickListener {
            // Simulate click of checkbox with clicking on full holder item view
            val isChecked = !checkBox.isChecked
            checkBox.isChecked = isChecked
        }

        // Notify listener about selected state when it is changed
        checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            updateSelectedState(isChecked)
        }

        // Configure right button menu
        configureRightMenuButton(getPopupButton(), createPopup(), R.menu.fragment_groups_card_menu)
    }

    private fun updateSelectedState(isChecked: Boolean) {
        groupContainerItem?.let {
            // Without a message id nothing is reported, so a toggle only changes the box.
            if(messageId != null) {
                cardEventListener.onSelectionChanged(it, isChecked)
            }
        }
    }

    override fun configureWith(groupContainerItem: GroupContainer, viewLifecycleOwner: LifecycleOwner) {
        super.configureWith(groupContainerItem, viewLifecycleOwner)

        if(messageId != null) {
            // runBlocking holds the calling thread until the query and the checkbox assignment
            // finish.
            runBlocking {
                launch {
                    val messageGroup = ReachDatabase.getInstance().messageGroupDao().getByIds(messageId, groupContainerItem.group.id)
                    // Any matching row checks the box. When the value changes, this assignment
                    // also fires the checked-change listener, which reports it through
                    // updateSelectedState.
                    binding.checkBoxSelection.isChecked = messageGroup.isNotEmpty()
                }
            }
        }
    }

    override fun getImageView(): ImageView {
        return binding.partItemGroupLeft.imageView
    }

    override fun getGroupName(): TextView {
        return binding.partItemGroupLeft.textViewName
    }

    override fun getContactAmountText(): TextView {
        return binding.partItemGroupLeft.textViewDescription
    }

    override fun getPopupButton(): ImageButton {
        return binding.partItemRightMenuButton.buttonRightMenu
    }

    /**
     * Same popup setup as the contact row: anchored at the menu button, end-aligned, with the card
     * popup style.
     */
    override fun createPopup(): PopupMenu {
        return PopupMenu(
            getPopupButton().context,
            getPopupButton(),
            Gravity.END,
            0,
            R.style.CardPopupMenuStyle
        )
    }
}
