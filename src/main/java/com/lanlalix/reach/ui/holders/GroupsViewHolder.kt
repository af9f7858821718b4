/*
 * Binds the group card layout and hands its views to the shared group holder base through getter
 * overrides, which basicConfiguration and the base class then use. The listener passed in goes to
 * the base class. This class adds a long-press handler that first updates the shown group
 * container and then notifies the listener.
 */
package com.lanlalix.reach.ui.holders

import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.databinding.ItemGroupBinding

class GroupsViewHolder(itemView: View, cardEventListener: ICardGroupsEventListener<GroupContainer>) : BaseGroupsViewHolder<ItemGroupBinding>(itemView, cardEventListener) {

    init
    {
        // Bind the UI elements of this Holder.
        val groupsItemBinding = ItemGroupBinding.bind(itemView)
        binding = groupsItemBinding
        // Must follow the binding assignment, because the view getters below read `binding`.
        basicConfiguration()

        // The Holders itemView will handle the OnLongClickListener for checking a BaseContainer.
        itemView.setOnLongClickListener {
            // A long press while no group container is set does nothing except consume the event.
            groupContainerItem.let {
                if (it != null) {
                    // The container is updated before the listener is called, so the listener is
                    // notified only after setCheckedByClick has run.
                    it.setCheckedByClick()
                    cardEventListener.onCardLongTapped(it)
                }
            }
            // Returning true consumes the long press, so no regular click follows it.
            return@setOnLongClickListener true
        }
    }

    override fun getImageView(): ImageView {
        return binding.partItemGroupLeft.imageView
    }

    override fun getGroupName(): TextView {
        return binding.partItemGroupLeft.textViewName
    }

    override fun getPopupButton(): ImageButton {
        return binding.partItemRightMenuButton.buttonRightMenu
    }

    /**
     * The left part's description text view also shows the contact amount.
     */
    override fun getContactAmountText(): TextView {
        return binding.partItemGroupLeft.textViewDescription
    }

    /**
     * The popup is anchored to the same button getPopupButton returns, aligned to its end edge and
     * using the card popup style.
     */
    override fun createPopup(): PopupMenu {
        return PopupMenu(getPopupButton().context, getPopupButton(), Gravity.END, 0, R.style.CardPopupMenuStyle)
    }
}
