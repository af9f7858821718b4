package com.lanlalix.reach.ui.holders

import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.listeners.ICardContactsEventListener
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.databinding.ItemContactBinding
import com.lanlalix.reach.helpers.NameHelper

/**
 * Shows one ContactContainer and forwards taps, long taps, drag starts and popup actions to the
 * listener. The container stays null until configureWith runs, so every handler checks it first.
 */
class ContactsViewHolder(itemView: View,
                         private val cardEventListener: ICardContactsEventListener<ContactContainer>)
                         : BaseViewHolder<ItemContactBinding>(itemView)
{
    // ================ MEMBERS ================ |
    // BaseContainer Item which is displayed in this Holder.
    private var _contactContainer: ContactContainer? = null

    // Popup menu for special actions.
    private val _popup: PopupMenu


    // ================ CONSTRUCTORS ================ |
    // Here we add an OnClick Listener for Holder itself to enable a FragmentCallback (e.g. to show more data).
    // Also, we bind the UI elements of this Holder.
    init
    {
        // Bind the UI elements of this Holder.
        val contactsItemBinding = ItemContactBinding.bind(itemView)
        // Stored before anything else reads `binding`, which the contactsItemBinding getter
        // returns.
        binding = contactsItemBinding

        // Popup menu for special actions.
        _popup = PopupMenu(contactsItemBinding.buttonRightMenu.context, contactsItemBinding.buttonRightMenu, Gravity.END,
            0, R.style.CardPopupMenuStyle)
        configureRightMenuButton(contactsItemBinding.buttonRightMenu, _popup, R.menu.fragment_contacts_card_menu)

        // The Holders itemView will handle the OnClickListener for open a BaseContainer.
        itemView.setOnClickListener {
            // A tap that arrives before configureWith has set a container is ignored.
            _contactContainer.let {
                if (it != null) {
                    cardEventListener.onCardTapped(it)
                }
            }
        }

        // The Holders itemView will handle the OnLongClickListener for checking a BaseContainer.
        itemView.setOnLongClickListener {
            _contactContainer.let {
                if (it != null) {
                    // The container's checked state is changed before onCardLongTapped runs, so
                    // the listener receives the already toggled container.
                    it.setCheckedByClick()
                    cardEventListener.onCardLongTapped(it)
                }
            }
            // Returning true consumes the long click, so the normal click listener does not also
            // fire.
            return@setOnLongClickListener true
        }

        // Handle touch on reordering. Start dragging.
        contactsItemBinding.imageViewOrder.setOnTouchListener { _, event ->
            _contactContainer.let {
                if (it != null) {
                    // Only ACTION_DOWN starts the drag, so one touch starts it once and not on
                    // every move event.
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        cardEventListener.onCardStartDrag(it, this@ContactsViewHolder)
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the handle's own touch handling
            // still receives it.
            return@setOnTouchListener false
        }
    }


    // ================ GETTER ================ |
    // Returns binding as ItemContactBinding.
    private val contactsItemBinding: ItemContactBinding
        get() { return binding }


    // ================ METHODS ================ |
    // Handles the click on an item of POPUP Menu.
    override fun onRightMenuItemSelected(menuItem: MenuItem): Boolean
    {
        _contactContainer.let {
            // With no bound container, no menu item counts as handled.
            return if (it != null) {
                when (menuItem.itemId)
                {
                    R.id.menu_edit -> {
                        cardEventListener.onCardEdit(it)
                        true
                    }

                    R.id.menu_move_to -> {
                        cardEventListener.onCardMoveTo(it)
                        true
                    }

                    R.id.menu_copy_to -> {
                        cardEventListener.onCardCopyTo(it)
                        true
                    }

                    R.id.menu_delete -> {
                        cardEventListener.onCardDelete(it)
                        true
                    }

                    else -> false
                }
            } else {
                false
            }
        }
    }

    // ================ CONFIGURATION ================ |
    // Configures the whole View of the Holder and it's elements.
    fun configureWith(contactContainer: ContactContainer)
    {
        // Reset ToggleAnimation for proper recycling.
        resetAnimations()

        // Set the displayed item for global use.
        _contactContainer = contactContainer

        // Show the Contact inside the ContactContainer.
        val contact = contactContainer.contact

        // Configure the ContactName.
        val fullName = NameHelper.getFullName(contact.firstName, contact.lastName, contactContainer.sortingType)
        // The no-name string is passed as the fallback for an empty full name.
        configureTextView(contactsItemBinding.textViewName, fullName, itemView.context.getString(R.string.base_card_item_text_no_name))

        // Configure the destination details.
        val context = itemView.context
        val text = contact.getDestinationDetails(context)
        configureTextView(contactsItemBinding.textViewDestination, text, context.getString(R.string.base_card_item_text_empty))

        // Check URI is up-to-date. Update if necessary.
        val deviceContactsProvider = DeviceContactsProvider(itemView.context)
        // This runs on every bind, before configureImageView reads contact.photoUri, so the image
        // uses the checked URI.
        deviceContactsProvider.checkAndUpdatePhotoUriForContact(contact)

        // Configure the ImageView.
        configureImageView(contactsItemBinding.imageView, contact.photoUri, fullName)

        // Configure selection.
        configureSelection(contactContainer, itemView, contactsItemBinding.imageView)

        // Hide reorder ImageView if not custom order.
        contactsItemBinding.imageViewOrder.visibility = if (contactContainer.sortingType.isCustom())  View.VISIBLE else View.GONE
    }
}
