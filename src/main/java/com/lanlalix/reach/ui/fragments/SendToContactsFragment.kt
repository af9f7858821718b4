package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.menus.OptionsMenuSendToContactsProvider
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes
import com.lanlalix.reach.databinding.FragmentSendToContactsBinding
import com.lanlalix.reach.ui.adapters.SendToContactsViewAdapter
import com.lanlalix.reach.ui.fragments.interfaces.ISendToContactsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Recipients of a message: the contacts of the groups chosen on the previous screen, ticked or
 * not, with the group name above the first contact of each group. Sending queues the message for
 * the ticked contacts and opens the queue.
 */
class SendToContactsFragment :
    BaseRecyclerViewFragment<FragmentSendToContactsBinding>(R.layout.fragment_send_to_contacts),
    ISendToContactsFragment,
    IAdapterEventListener {

    private var _messageId: Long? = null
    private var _isEditModeActive = false
    private var _menuProvider: OptionsMenuSendToContactsProvider? = null
    private lateinit var _adapter: SendToContactsViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSendToContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuProvider = OptionsMenuSendToContactsProvider(R.menu.fragment_send_to_contacts_option_menu, this, this)
        setMenuProvider(menuProvider)
        _menuProvider = menuProvider

        initUserInterface()
        loadData()
    }

    override fun onPause() {
        super.onPause()

        // persist state
        saveState(binding.recyclerView.layoutManager, _messageId)
    }

    private fun initUserInterface() {
        // A missing "message_id" reads as -1 and leaves _messageId null, so sending does nothing.
        val messageId = arguments?.getLong("message_id", -1L)
        if (messageId != null && messageId >= 0L) {
            _messageId = messageId
        }

        _adapter = SendToContactsViewAdapter(this, this)
        initRecyclerView(_adapter, binding.recyclerView, null)
    }

    /**
     * The list is read again each time the view is created, so a contact edited on the contact
     * screen shows its new values on return.
     */
    private fun loadData() {
        val messageId = _messageId ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            val items = ReachDatabase.getInstance().queueMessageDao().getQueueContactList(messageId)

            withContext(Dispatchers.Main) {
                if (isViewValid()) {
                    _adapter.setItems(items)
                    restoreState(binding.recyclerView.layoutManager, messageId)
                }
            }
        }
    }

    override fun isEditModeActive(): Boolean = _isEditModeActive

    override fun showUpgradeDialog() {
        showSubscriptionMessagesDialog(
            FreeVersionLimitationTypes.ReachedLimitOnSendToFragment,
            null,
            getString(R.string.fragments_send_to_contacts_free_version_limitation)
        )
    }

    override fun onEditContact(contactContainer: ContactContainer?) {
        val contact = contactContainer?.contact ?: return

        // The contact screen goes back here after the update instead of to the group's contacts.
        val params = bundleOf(
            "group_id" to contact.groupId,
            "contact_id" to contact.id,
            "force_back_on_update" to true
        )
        navigateToDestination(R.id.action_send_to_contacts_to_selected_contact, params)
    }

    override fun onMenuOptionsStartEditMode() {
        setEditMode(true)
    }

    override fun onMenuOptionsEndEditMode() {
        setEditMode(false)
    }

    /**
     * Done is shown in place of Send while editing, and ends the edit mode.
     */
    override fun onMenuOptionsDone() {
        setEditMode(false)
    }

    private fun setEditMode(isActive: Boolean) {
        _isEditModeActive = isActive
        // The cards switch between the checkbox and the edit menu button.
        _adapter.notifyDataSetChanged()
        _menuProvider?.updateToolbarItems()
    }

    /**
     * Only ticked contacts are queued; duplicates are never ticked.
     */
    override fun onMenuOptionsSend() {
        val messageId = _messageId ?: return
        val selectedContacts = _adapter.items.filter { it.isChecked }

        if (selectedContacts.isEmpty()) {
            showError(
                getString(R.string.fragment_send_to_contacts_error_no_contacts),
                getString(R.string.fragment_send_to_group_selection_error_title)
            )
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // The queue rows are created PAUSED; the queue screen resumes them when it opens.
            ReachDatabase.getInstance().queueMessageDao().queueMessages(requireContext(), messageId, selectedContacts)

            withContext(Dispatchers.Main) {
                navigateToDestination(R.id.action_send_to_contacts_to_queue, bundleOf("message_id" to messageId))
            }
        }
    }

    override fun adapterItemsCountChanged(count: Int) {
        _menuProvider?.updateToolbarItems()
    }

    override fun getItemsCount(): Int {
        return _adapter.items.size
    }

    override fun getSelectedItemsCount(): Int {
        return _adapter.items.count { it.isChecked }
    }

    /**
     * Ticks are stored on the contacts, so resuming the screen must not clear them.
     */
    override fun isSupportMultipleSelection() = false
}
