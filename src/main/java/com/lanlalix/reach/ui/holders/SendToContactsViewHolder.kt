/*
 * Binds one selectable contact row in the send-to-contacts list and keeps the contact's checked
 * state in step with the database. The init block wires a row tap, the checkbox listener and the
 * card's popup menu. configureWith then fills the row from a ContactContainer and stores it in
 * contactItem, which every handler reads. Row taps and checkbox changes both end in
 * updateSelectedState, which applies the unlicensed selection limit, updates the container and
 * writes the state through the contact DAO. While the fragment reports edit mode, taps and the
 * menu open the contact editor instead of toggling selection.
 */
package com.lanlalix.reach.ui.holders

import android.graphics.Paint
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.widget.PopupMenu

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.databinding.ItemSendToContactBinding
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.NameHelper
import com.lanlalix.reach.ui.fragments.interfaces.ISendToContactsFragment

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Card item for selecting contacts to send to
 */
class SendToContactsViewHolder(
    itemView: View,
    private val sendToContactsFragment: ISendToContactsFragment
) : BaseViewHolder<ItemSendToContactBinding>(itemView) {

    /**
     * Null until configureWith runs; every handler does nothing while it is null.
     */
    private var contactItem: ContactContainer? = null

    init {
        binding = ItemSendToContactBinding.bind(itemView)

        val checkBox = binding.checkBoxSelection

        // In edit mode a tap opens the editor; otherwise a tap flips the checkbox, except on
        // duplicates, where the tap is ignored.
        itemView.setOnClickListener {
            contactItem?.let {
                if(sendToContactsFragment.isEditModeActive()) {
                    sendToContactsFragment.onEditContact(it)
                }
                else if(!it.isDuplicate) {
                    // Simulate click of checkbox with clicking on full holder item view
                    val isChecked = !checkBox.isChecked
                    checkBox.isChecked = isChecked
                    updateSelectedState(isChecked)
                }
            }
        }

        // Update database status of selected state when is changed
        checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            updateSelectedState(isChecked)
        }

        // Configure right button menu
         configureRightMenuButton(getPopupButton(), createPopup(), R.menu.fragment_send_to_contacts_card_menu)
    }

    /**
     * Only the edit item is handled, and only once a contact is bound; any other item or an
     * unbound holder returns false, so the menu event is not consumed.
     */
    override fun onRightMenuItemSelected(menuItem: MenuItem): Boolean {
        contactItem?.let {
            when (menuItem.itemId) {
                R.id.menu_edit -> {
                    sendToContactsFragment.onEditContact(it)
                    return true
                }
            }
        }

        return false
    }

    private fun getPopupButton(): ImageButton {
        return binding.buttonRightMenu
    }

    private fun createPopup(): PopupMenu {
        // Anchors the popup at the right menu button, aligned to its end edge, with no default
        // style attribute and the card popup style.
        return PopupMenu(
            getPopupButton().context,
            getPopupButton(),
            Gravity.END,
            0,
            R.style.CardPopupMenuStyle
        )
    }

    private fun updateSelectedState(isChecked: Boolean) {
        var isSelectionChecked = isChecked

        contactItem?.let {
            // Check maximum selection number in free version
            if(isSelectionChecked && !SubscriptionFactory.getSubscriptionProvider().isLicenseValid() &&
                sendToContactsFragment.getSelectedItemsCount() > 16) {
                // With 17 items already selected on an unlicensed subscription, the box is reset
                // here. The reset fires the checked-change listener again with false, which stores
                // the unchecked state.
                binding.checkBoxSelection.isChecked = false
                isSelectionChecked = false
                sendToContactsFragment.showUpgradeDialog()
            }

            // The in-memory container is updated before the write, so a rebind from this container
            // shows the same state as the database.
            it.setCheckedState(isSelectionChecked)
            // runBlocking waits for the launched update, so the calling thread is held until the
            // database write completes.
            runBlocking {
                launch {
                    ReachDatabase.getInstance().contactDao().update(ContactHelper.createUpdateObject(it.contact, isSelectionChecked))
                }
            }
        }
    }

    fun configureWith(contactContainer: ContactContainer) {
        resetAnimations()
        // The item is stored before the checkbox is set below, so a checked-change fired by that
        // assignment updates this contact and not the one the holder showed before.
        this.contactItem = contactContainer

        val fullName = NameHelper.getFullName(contactContainer.contact.firstName, contactContainer.contact.lastName)
        var fullNameWithDuplicateInfo = fullName
        val context = itemView.context

        if(contactContainer.isDuplicate) {
            // The suffixed text is shown as the name and is also passed to the image view below.
            fullNameWithDuplicateInfo += context.getString(R.string.send_to_contacts_view_holder_duplicate)
        }

        // Display value or placeholder for text view
        configureTextView(binding.partItemGroupLeft.textViewName, fullNameWithDuplicateInfo, context.getString(
            R.string.base_card_item_text_no_name))
        configureTextView(binding.partItemGroupLeft.textViewDescription, contactContainer.contact.getDestinationDetails(context),
            context.getString(R.string.base_card_item_text_empty))

        // Refresh photo uri of contact from device contacts if needed
        var deviceContactProvider = DeviceContactsProvider(itemView.context)
        // May refresh contact.photoUri from the device contacts, so it has to run before photoUri
        // is read on the next line.
        deviceContactProvider.checkAndUpdatePhotoUriForContact(contactContainer.contact)

        configureImageView(binding.partItemGroupLeft.imageView, contactContainer.contact.photoUri, fullNameWithDuplicateInfo)

        binding.checkBoxSelection.isChecked = contactContainer.isChecked

        // Display header if exist
        if(contactContainer.groupName.isNotEmpty()) {
            binding.textViewHeader.visibility = View.VISIBLE
            binding.textViewHeader.text = contactContainer.groupName
            // ORs in the underline flag, keeping the paint flags already set.
            binding.textViewHeader.paintFlags = binding.textViewHeader.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        else {
            binding.textViewHeader.visibility = View.GONE
        }

        // Disable visibility of items in duplicate state
        binding.cardView.alpha = if(contactContainer.isDuplicate) 0.5f else 1f
        val isEditEnabled = sendToContactsFragment.isEditModeActive()
        // Duplicates and edit mode hide the checkbox, and the menu button shows only in edit mode,
        // so a row never offers selection and editing at the same time.
        binding.checkBoxSelection.visibility = if(contactContainer.isDuplicate || isEditEnabled) View.GONE else View.VISIBLE
        binding.buttonRightMenu.visibility = if(isEditEnabled) View.VISIBLE else View.GONE
    }
}
