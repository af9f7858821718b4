/*
 * Lets the user pick which groups a message goes to. Each pick is stored as a message-group
 * record, and the groups and recipients are checked before moving on to the contacts step. The
 * message id comes from the fragment arguments in initUserInterface. Until it is set, selection,
 * send and select/deselect-all actions do nothing. Every database write runs on the IO dispatcher,
 * and _assignedGroupsCount caches the number of assigned groups for the base class. onViewCreated
 * must call initUserInterface before loadData. The list position is saved in onPause and restored
 * in onDataLoaded.
 */
package com.lanlalix.reach.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.core.listeners.IFloatingButtonListener
import com.lanlalix.reach.core.receivers.IDialogResultDataEventListener
import com.lanlalix.reach.databinding.FragmentSendToGroupsBinding
import com.lanlalix.reach.databinding.ItemSendToGroupsBinding
import com.lanlalix.reach.ui.adapters.SendToGroupsViewAdapter
import com.lanlalix.reach.ui.holders.SendToGroupsViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SendToGroupsFragment :
    BaseGroupsFragment<FragmentSendToGroupsBinding, ItemSendToGroupsBinding, SendToGroupsViewHolder>(R.layout.fragment_send_to_groups),
    ICardGroupsEventListener<GroupContainer>,
    IDialogResultDataEventListener,
    IAdapterEventListener,
    IFloatingButtonListener {

    /**
     * Stays null unless the arguments hold a non-negative "message_id". Every action that touches
     * records checks it first.
     */
    private var _messageId: Long? = null
    /**
     * Cached number of groups assigned to the message, reported through getSelectedItemsCount. It
     * is written from IO coroutines in some places and on Main in onSelectionChanged.
     */
    private var _assignedGroupsCount = 0
    /**
     * Holds back each toggle until the one before it has finished its write and its count re-read.
     * Without it, two fast taps could finish out of order and leave an older count in place.
     */
    private val _selectionMutex = Mutex()

    override fun getItemsCount(): Int = adapter.items.size

    override fun isSupportMultipleSelection(): Boolean = false

    override fun getSelectedItemsCount(): Int = _assignedGroupsCount

    override fun onCardLongTapped(cardDataItem: GroupContainer) {
        // It does nothing
    }

    override fun onSelectionChanged(groupContainer: GroupContainer, checked: Boolean) {
        val itemId = groupContainer.group.id
        val messageId = _messageId
        // Toggles that arrive before a valid message id is known are dropped.
        if (messageId == null) return

        lifecycleScope.launch(Dispatchers.IO) {
            _selectionMutex.withLock {

                // create or delete records
                val db = ReachDatabase.getInstance()
                // Both calls only act when needed, so repeating a toggle for the same state
                // neither duplicates nor fails.
                if (checked) {
                    db.messageGroupDao().createIfNotExist(messageId, itemId)
                } else {
                    db.messageGroupDao().deleteIfExist(messageId, itemId)
                }

                // update count
                val count = db.messageGroupDao().countAssignedGroups(messageId)
                // The count is re-read from the database rather than adjusted by one, so it stays
                // correct after repeated or overlapping toggles.
                withContext(Dispatchers.Main) {
                    _assignedGroupsCount = count
                }
            }
        }
    }

    override fun onCardExportCsv(cardDataItem: GroupContainer) {
        super.onInternalCardExportCsv(cardDataItem)
    }

    override fun onExportToCsvFile(uri: Uri) {
        super.onInternalExportToCsvFile(uri)
    }

    override fun onMenuOptionsSend() {
        val messageId = _messageId
        if (messageId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                checkGroupsAndQueue(messageId)
            }
        }
    }

    override fun onMenuOptionsSelectAllItems() {
        val messageId = _messageId
        val groups = adapter.items

        if (messageId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                val db = ReachDatabase.getInstance()
                // Assigns every group currently in the adapter. The cached count is then set to
                // the list size without a re-read, so 7 listed groups gives 7.
                db.messageGroupDao().selectGroups(messageId, groups.map { it.group })
                _assignedGroupsCount = groups.size

                withContext(Dispatchers.Main) {
                    // Row binding must happen on Main, so that is where the rows are rebound to
                    // show the new check states.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onMenuOptionsDeselectAllItems() {
        val messageId = _messageId
        val groups = adapter.items

        if (messageId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                val db = ReachDatabase.getInstance()
                db.messageGroupDao().deselectGroups(messageId, groups.map { it.group })
                // Mirrors select-all. The count is reset to 0 directly instead of being queried.
                _assignedGroupsCount = 0

                withContext(Dispatchers.Main) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // register some actions
        registerExportToCsvFileActivityResults()
    }

     override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here because the base class uses it in onViewCreated and in the
        // loader methods.
        binding = FragmentSendToGroupsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun hideLoader() {
        // Hiding the loader brings back the empty-state text in its place. showLoader does the
        // reverse.
        binding.includeViewEmpty.linearLayoutEmptyText.visibility = View.VISIBLE
        binding.includeViewEmpty.partLoader.linearLayoutLoader.visibility = View.GONE
    }

    override fun showLoader() {
        binding.includeViewEmpty.linearLayoutEmptyText.visibility = View.GONE
        binding.includeViewEmpty.partLoader.linearLayoutLoader.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init UI
        showLoader()
        createDefaultMenuProvider(R.menu.fragment_send_to_groups_option_menu)
        registerScrollListener(binding.recyclerView, -230.0f)
        // initUserInterface creates the adapter and sets _messageId, and both are needed by the
        // data loading and state restoring that follow.
        initUserInterface()
        loadData()
    }

    override fun onDataLoaded() {
        // The restored state is keyed by the message id, so each message keeps its own list
        // position.
        restoreState(binding.recyclerView.layoutManager, _messageId)
    }

    override fun onPause() {
        // State is saved on every pause, so returning from the contacts step or from export
        // restores the position.
        super.onPause()

        // persist state
        saveState(binding.recyclerView.layoutManager, _messageId)
    }

    /**
     * Behaves exactly like the Send menu option.
     */
    override fun onFirstFloatingButtonClicked() {
        val messageId = _messageId
        if (messageId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                checkGroupsAndQueue(messageId)
            }
        }
    }

    override fun onSecondFloatingButtonClicked() {
        // It creates a new group
        createNewGroup()
    }

    private fun initUserInterface() {
        // extract parameters
        val messageId = arguments?.getLong("message_id", -1L)
        // An absent key yields -1, and missing arguments yield null. Either way nothing is set up
        // and _messageId stays null.
        if (messageId != null && messageId >= 0L) {

            // init adapter
            adapter = SendToGroupsViewAdapter(
                this,
                viewLifecycleOwner,
                messageId,
                this
            )

            // init recycler view
            initRecyclerView(adapter, binding.recyclerView, binding.includeViewEmpty.viewEmpty)

            // init floating buttons
            requireMainActivity().enableFloatingButtons(
                this,
                R.drawable.ic_compose_send,
                R.drawable.ic_btn_add_group)

            // count assigned groups
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs in the background, so getSelectedItemsCount returns 0 until this first
                // count completes.
                val db = ReachDatabase.getInstance()
                _assignedGroupsCount = db.messageGroupDao().countAssignedGroups(messageId)
            }

            // set members
            _messageId = messageId
        }
    }

    /**
     * First check on the send path, called from an IO coroutine. With 0 assigned groups it shows
     * an error and stops; otherwise it moves on to the recipient check.
     */
    private suspend fun checkGroupsAndQueue(messageId: Long) {
        val db = ReachDatabase.getInstance()

        // check selected elements first
        val counts = db.messageGroupDao().countAssignedGroups(messageId)
        if (counts == 0) {
            val message = getString(R.string.fragment_send_to_error_no_groups)
            val title = getString(R.string.fragment_send_to_group_selection_error_title)
            showMessageWithMainContext(message, title)
        } else {
            // check recipients
            checkRecipientsAndQueue(messageId)
        }
    }

    /**
     * Second check: groups may be assigned and the recipient count can still be 0, which shows its
     * own error instead of navigating.
     */
    private suspend fun checkRecipientsAndQueue(messageId: Long) {
        val db = ReachDatabase.getInstance()

        // check assigned recipients
        val counts = db.messageGroupDao().countAssignedRecipients(messageId)
        if (counts == 0) {
            val message = getString(R.string.fragment_send_to_error_no_recipients)
            val title = getString(R.string.fragment_send_to_group_selection_error_title)
            showMessageWithMainContext(message, title)
        } else {
            // Navigation touches fragment and UI state, so it switches to Main while the counting
            // stays on IO.
            withContext(Dispatchers.Main) {
                // navigate
                navigateToQueueContactsFragment(messageId)
            }
        }
    }

    private fun navigateToQueueContactsFragment(messageId: Long) {
        // The incoming "navigation_source_id" is passed on as is. getInt gives 0 when the key is
        // missing, and the whole value is null when the arguments are null.
        val params = bundleOf(
            "message_id" to messageId,
            "navigation_source_id" to arguments?.getInt("navigation_source_id"),
        )

        // navigate to send to contacts fragment
        navigateToDestination(R.id.action_send_to_groups_to_send_to_contacts, params)
    }

    /**
     * Called when the adapter's item count changes. It does nothing when the activity has no help
     * layout. Otherwise the count goes to showSingleTooltip, with the tip anchored on the second
     * floating button, which creates groups.
     */
    override fun adapterItemsCountChanged(count: Int) {
        // get activity
        val activity = requireMainActivity()

        // check help layout
        val helpLayout = activity.getHelpLayout() ?: return

        // registry views for tips
        val secondFloatingButton: FloatingActionButton = activity.getSecondFloatingButton()

        // build text
        val tipsText = getString(R.string.fragments_send_to_help_create_group)

        // show help
        showSingleTooltip(
            count,
            helpLayout,
            secondFloatingButton,
            tipsText)
    }
}
