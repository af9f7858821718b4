package com.lanlalix.reach.ui.holders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.DeviceContactContainer
import com.lanlalix.reach.core.listeners.ICardDeviceContactsEventListener
import com.lanlalix.reach.databinding.ItemDeviceContactBinding

/**
 * Shows either a device contact or the search item (isSearchItem). For the search item, the
 * EditText reports the filter text to the listener instead of showing contact details.
 */
class DeviceContactsViewHolder(itemView: View,
                               private val cardEventListener: ICardDeviceContactsEventListener<DeviceContactContainer>)
                               : BaseViewHolder<ItemDeviceContactBinding>(itemView)
{
    // ================ MEMBERS ================ |
    // BaseContainer Item which is displayed in this Holder.
    private var _deviceContactContainer: DeviceContactContainer? = null


    // ================ CONSTRUCTORS ================ |
    // Here we add an OnClick Listener for Holder itself to enable a FragmentCallback (e.g. to show more data).
    // Also, we bind the UI elements of this Holder.
    init
    {
        // Bind the UI elements of this Holder.
        val deviceContactsItemBinding = ItemDeviceContactBinding.bind(itemView)
        binding = deviceContactsItemBinding

        // The Holders itemView will handle the OnClickListener for open a BaseContainer.
        itemView.setOnClickListener {
            _deviceContactContainer.let {
                // The search item is never tapped or selected through the card listeners.
                if (it != null && !it.isSearchItem) {
                    cardEventListener.onCardTapped(it)
                }
            }
        }

        // The Holders itemView will handle the OnLongClickListener for checking a BaseContainer.
        itemView.setOnLongClickListener {
            _deviceContactContainer.let {
                if (it != null && !it.isSearchItem) {
                    cardEventListener.onCardLongTapped(it)
                }
            }
            // The long click is consumed even for the search item, so no click follows it.
            return@setOnLongClickListener true
        }

        // TextWatcher to inform the listener about the Updating of inserted text.
        deviceContactsItemBinding.editTextSearchFilter.addTextChangedListener(object: TextWatcher
                                                                              {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            // This also fires when configureWith calls setText, because TextView notifies watchers
            // synchronously.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                _deviceContactContainer.let {
                    // Only the search item reports text changes. A recycled holder showing a
                    // contact stays silent.
                    if (it != null && it.isSearchItem) {
                        if (!ignoreNextPosition) {
                            // The user's cursor end is saved so it can be restored after the list
                            // rebinds.
                            cursorPosition = binding.editTextSearchFilter.selectionEnd
                        }
                        // Cleared after one change, so only the single programmatic setText skips
                        // saving the cursor.
                        ignoreNextPosition = false
                        // Also called for the programmatic setText. The reported text then equals
                        // the listener's own getSearchText.
                        cardEventListener.onSearchTextChanged(text.toString())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            }
        )
    }

    // ================ COMPANION ================ |
    // Static attributes shared by all holders.
    companion object
    {

        // When updating the RecyclerView items, some holder in particular updates the search text inside EditTextView and change
        // cursors position to the end. With these attributes we can prevent this behaviour.
        private var cursorPosition = 0
        // These live in the companion and are shared by every instance. Whichever holder shows the
        // search item after a reload restores the position another holder saved.
        private var ignoreNextPosition = false

    }

    // ================ GETTER ================ |
    // Returns binding as ItemDeviceContactBinding.
    private val deviceContactsItemBinding: ItemDeviceContactBinding
        get() { return binding }


    // ================ CONFIGURATION ================ |
    // Configures the whole View of the Holder and it's elements.
    fun configureWith(deviceContactContainer: DeviceContactContainer)
    {
        // Reset ToggleAnimation for proper recycling.
        resetAnimations()

        // Set the displayed item for global use.
        _deviceContactContainer = deviceContactContainer

        // Hide both ViewGroups by default.
        deviceContactsItemBinding.textInputLayoutSearchFilter.visibility = View.GONE
        // Both groups are hidden first, so a recycled holder that showed the other kind of item
        // does not keep both visible.
        deviceContactsItemBinding.gridLayoutContactDetails.visibility = View.GONE

        // Distinction between normal DeviceContactContainer and search item.
        if (deviceContactContainer.isSearchItem)
        {
            // Show SearchNameTextInputLayout.
            deviceContactsItemBinding.textInputLayoutSearchFilter.visibility = View.VISIBLE

            // Configure SearchText and SearchNameTextInput.
            // Only actually re-set the search text if it isn't already displayed. Else the cursor position would be
            // moved to the end of Editable text each time the items get updated.
            val editText = deviceContactsItemBinding.editTextSearchFilter
            val actualSearchText = cardEventListener.getSearchText()
            // Setting identical text would move the cursor to the end for no visible change.
            if (actualSearchText != editText.text.toString())
            {
                // Must be set before setText, because onTextChanged runs inside that call.
                ignoreNextPosition = true
                editText.setText(actualSearchText)
            }

            // Cursor position set back to where it was before item list reload.
            val selection = if (cursorPosition > actualSearchText.length) {
                // EditText.setSelection throws IndexOutOfBoundsException past the text length. For
                // example, a saved position of 7 with text "abc" becomes 3.
                actualSearchText.length
            } else {
                cursorPosition
            }
            deviceContactsItemBinding.editTextSearchFilter.setSelection(selection)
        }
        else
        {
            // Show ContactDetails of LocalContacts.
            deviceContactsItemBinding.gridLayoutContactDetails.visibility = View.VISIBLE

            // Handle ContactDetails information.
            configureContactDetails(deviceContactContainer)
        }

        // Configure selection.
        configureSelection(deviceContactContainer, itemView, deviceContactsItemBinding.imageView)
    }

    // Configures the ContactDetail informations for a DeviceContact.
    private fun configureContactDetails(deviceContactContainer: DeviceContactContainer) {

        // Generate Contact Detail.
        val deviceContact = deviceContactContainer.deviceContact
        var contactDetails = ""
        if (deviceContact.phones.isNotEmpty()) {
            for (phone in deviceContact.phones) {
                if (phone.isNotEmpty()) {
                    if (contactDetails.isNotEmpty())
                        contactDetails += ", "
                    contactDetails += phone
                }
            }
        }
        if (deviceContact.emails.isNotEmpty()) {
            for (email in deviceContact.emails) {
                if (email.isNotEmpty()) {
                    if (contactDetails.isNotEmpty())
                        contactDetails += ", "
                    contactDetails += email
                }
            }
        }

        // Set as is, with no fallback text, unlike the name.
        deviceContactsItemBinding.textViewPrefix.text = deviceContact.namePrefix

        // Configure the Destination information.
        deviceContactsItemBinding.textViewDestination.text = contactDetails

        // Configure the Name.
        configureTextView(deviceContactsItemBinding.textViewName, deviceContact.name, deviceContactsItemBinding.textViewName.context.getString(R.string.base_card_item_text_no_name))

        // Configure the ImageView.
        configureImageView(deviceContactsItemBinding.imageView, deviceContact.photoUri, deviceContact.name)
    }
}
