/*
 * Shows the group list in a RecyclerView with a loader, a help overlay and two floating buttons:
 * the first adds a group and the second composes a message. Each item's isChecked flag holds the
 * selection, and updateDataset redraws the list and then recomputes the selection UI, the buttons
 * and the help. onStart counts non-empty messages on a background thread and then reruns the help
 * and button logic on the main thread. Groups are deleted through a confirmation dialog, either
 * for all checked items or for one row swiped left.
 */
package com.lanlalix.reach.ui.fragments

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.core.listeners.IFloatingButtonListener
import com.lanlalix.reach.core.listeners.ILeftSwipeListener
import com.lanlalix.reach.core.menus.OptionsMenuProvider
import com.lanlalix.reach.core.swipes.BaseSwipeCallback
import com.lanlalix.reach.core.swipes.SwipeLeftToDeleteCallback
import com.lanlalix.reach.databinding.FragmentGroupsBinding
import com.lanlalix.reach.databinding.ItemGroupBinding
import com.lanlalix.reach.helpers.MessageHelper
import com.lanlalix.reach.ui.adapters.GroupsViewAdapter
import com.lanlalix.reach.ui.holders.GroupsViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupsFragment() : BaseGroupsFragment<FragmentGroupsBinding, ItemGroupBinding, GroupsViewHolder>(R.layout.fragment_groups), IAdapterEventListener, ICardGroupsEventListener<GroupContainer>, ILeftSwipeListener, IFloatingButtonListener {

    /**
     * True while the loader is shown. While set, the help overlay is removed, the add-group button
     * is hidden and the compose button is kept hidden.
     */
    private var _isLoaderVisible = false

    /**
     * Stays null until onStart's query finishes. The compose help and compose button need this to
     * equal 0, so both stay hidden until the count is known.
     */
    private var _messageCount: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGroupsBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Brings the empty-state text back in place of the loader and clears the flag that
     * adapterItemsCountChanged reads.
     */
    override fun hideLoader() {
        binding.includeViewEmpty.linearLayoutEmptyText.visibility = View.VISIBLE
        binding.includeViewEmpty.partLoader.linearLayoutLoader.visibility = View.GONE
        _isLoaderVisible = false
    }

    override fun showLoader() {
        binding.includeViewEmpty.linearLayoutEmptyText.visibility = View.GONE
        binding.includeViewEmpty.partLoader.linearLayoutLoader.visibility = View.VISIBLE
        _isLoaderVisible = true
    }

    override fun onPause() {
        super.onPause()

        // Pairs with restoreState in onDataLoaded so the list layout state survives a pause and
        // the reload that follows.
        saveState(binding.recyclerView.layoutManager, null)
    }

    override fun onResume() {
        super.onResume()

        // While this shared flag is set, returning to this screen navigates straight to the
        // messages root.
        if (BaseMessagesFragment.forceSendMessages) {
            navigateToRoot(R.id.nav_messages)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        registerExportToCsvFileActivityResults()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createDefaultMenuProvider(R.menu.fragment_groups_option_menu)

        registerScrollListener(binding.recyclerView)

        // The adapter must exist before loadData, because the count and help logic read
        // adapter.items.
        initUserInterface()
        loadData()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the message count is refreshed whenever the screen comes back. A
        // null result from the helper counts as 0 messages.
        lifecycleScope.launch(Dispatchers.IO) {
            val items = ReachDatabase.getInstance().messageDao().getAllMessages()
            val cleanedMessage = MessageHelper.getNonEmptyItemsAndCleanResources(requireContext(), items)

            _messageCount = cleanedMessage?.count() ?: 0

            // The help and button views are changed, so the update is posted back to the main
            // thread.
            withContext(Dispatchers.Main) {
                adapterItemsCountChanged(getItemsCount())
            }
        }
    }

    override fun onDataLoaded() {
        restoreState(binding.recyclerView.layoutManager, null)
    }

    private fun initUserInterface() {
        adapter = GroupsViewAdapter(this, viewLifecycleOwner, this)

        initRecyclerView(adapter, binding.recyclerView, binding.includeViewEmpty.viewEmpty)

        // The first button uses the add-group icon and the second uses the compose icon, matching
        // the two click handlers below.
        requireMainActivity().enableFloatingButtons(this, R.drawable.ic_btn_add_group, R.drawable.ic_baseline_create)
    }

    override fun onFirstFloatingButtonClicked() {
        createNewGroup()
    }

    override fun onSecondFloatingButtonClicked() {
        composeNewMessage()
    }

    private fun composeNewMessage() {
        navigateToDestination(R.id.action_groups_to_compose, bundleOf("message_id" to -1L, "navigation_source_id" to R.id.nav_groups))
    }

    /**
     * Example: with no loader and nothing selected, a count of 0 points the help at the first
     * button. A count of 1 with _messageCount 0 points it at the second button. A count of 1 with
     * 3 messages, or any count of 2 or more, removes the help.
     */
    override fun adapterItemsCountChanged(count: Int) {
        // When the activity has no help layout, this returns early and the button visibility below
        // is not updated either.
        val helpLayout = requireMainActivity().getHelpLayout() ?: return
        var isHelpVisible = false
        val selectedItemsCount = getSelectedItemsCount()

        // Selection mode or the loader always takes priority over the count-based help.
        if ((selectedItemsCount > 0) || _isLoaderVisible) {
            removeHelpObjects()
        } else {
            when (count) {
                // empty items state
                0 -> {
                    helpLayout.textViewHelpText.text =
                        getString(R.string.fragment_groups_help_get_started)
                    initHelpObjects(
                        helpLayout.textViewHelpText,
                        requireMainActivity().getFirstFloatingButton(),
                        helpLayout.imageViewLine
                    )

                    isHelpVisible = true
                }

                // single item state
                1 -> {
                    if (_messageCount == 0) {
                        helpLayout.textViewHelpText.text = getString(R.string.fragment_groups_help_compose_message)
                        initHelpObjects(
                            helpLayout.textViewHelpText,
                            requireMainActivity().getSecondFloatingButton(),
                            helpLayout.imageViewLine
                        )

                        isHelpVisible = true
                    } else {
                        removeHelpObjects()
                    }
                }

                // multiple items state
                else -> removeHelpObjects()
            }

        }

        updateAddGroupButtonVisibility()
        updateComposeButtonVisibility(count, selectedItemsCount, _messageCount)

        helpLayout.layoutHelp.visibility = if (isHelpVisible) View.VISIBLE else View.GONE
    }

    private fun updateAddGroupButtonVisibility() {
        requireMainActivity().getFirstFloatingButton().visibility = if (_isLoaderVisible) View.GONE else View.VISIBLE
    }

    private fun updateComposeButtonVisibility(groupsCount: Int, selectedGroupsCount: Int, messagesCount: Int?) {
        // Example: 2 groups, 0 selected, no loader and messagesCount 0 makes it visible.
        // messagesCount null (not yet counted) or 1 hides it.
        val isComposeButtonVisible = !_isLoaderVisible && groupsCount > 0 && messagesCount == 0 && selectedGroupsCount == 0
        requireMainActivity().getSecondFloatingButton().visibility = if(isComposeButtonVisible) View.VISIBLE else View.GONE
    }

    /**
     * The long tap itself only triggers a full refresh of the list and the derived selection
     * state.
     */
    override fun onCardLongTapped(cardDataItem: GroupContainer) {
        updateDataset()
    }

    override fun onBackButtonClicked() {
        if (getSelectedItemsCount() > 0) {
            onMenuOptionsDeselectAllItems()
        }
    }

    override fun onMenuOptionsDeselectAllItems() {
        // map is used only for its side effect, and the list it builds is discarded.
        adapter.items.map { if (it.isChecked) it.uncheck() }

        updateDataset()
    }

    override fun onMenuOptionsSelectAllItems() {
        adapter.items.map { if (!it.isChecked) it.check() }

        updateDataset()
    }

    override fun onMenuOptionsDeleteSelectedItems() {

        // Only the positive button acts. The checked items are removed from the adapter right
        // away, then deleted from the database on IO. After that, deselecting on the main thread
        // redraws the list and the buttons.
        val listener = DialogInterface.OnClickListener {
                _, which ->

            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    val deletedGroups = adapter.items.filter { e -> e.isChecked }
                    val deletedGroupsData = deletedGroups.map { x -> x.group }

                    adapter.deleteItems(deletedGroups)

                    lifecycleScope.launch(Dispatchers.IO) {
                        ReachDatabase.getInstance().groupDao().delete(requireContext(), deletedGroupsData)

                        withContext(Dispatchers.Main) {
                            onMenuOptionsDeselectAllItems()
                        }
                    }
                }
            }
        }

        val title = getString(R.string.fragment_base_groups_delete_groups)
        val message = getString(R.string.fragment_groups_remove_groups)

        showDeleteDialog(listener, title, message)
    }

    /**
     * The order matters: adapterItemsCountChanged runs last and sets the second button again
     * through updateComposeButtonVisibility, so its rule decides the final visibility.
     */
    private fun updateDataset() {
        adapter.notifyDataSetChanged()

        val selectedItemsCount = getSelectedItemsCount()
        updateSelection(selectedItemsCount)

        val secondButton = requireMainActivity().getSecondFloatingButton()
        updateButtonVisibility(secondButton, selectedItemsCount)

        adapterItemsCountChanged(getItemsCount())
    }

    override fun onCardTapped(cardDataItem: GroupContainer) {
        // Once any item is checked, a tap toggles that item's selection instead of running the
        // base tap behaviour.
        if (getSelectedItemsCount() > 0) {
            cardDataItem.invertCheckedStateByClick()

            updateDataset()
        } else {
            super.onCardTapped(cardDataItem)
        }
    }

    override fun getItemsCount(): Int {
        return adapter.items.size
    }

    override fun onCardExportCsv(cardDataItem: GroupContainer) {
        onInternalCardExportCsv(cardDataItem)
    }

    override fun onExportToCsvFile(uri: Uri) {
        onInternalExportToCsvFile(uri)
    }

    override fun getLeftSwiperCallback(): BaseSwipeCallback {
        return SwipeLeftToDeleteCallback(requireContext(), this)
    }

    override fun onSwipedToLeft(position: Int) {
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The item is read before it is removed from the adapter. The database delete
                    // then runs on IO while the adapter is updated at once on the main thread.
                    val item = adapter.getByPosition(position)

                    lifecycleScope.launch(Dispatchers.IO) {
                        ReachDatabase.getInstance().groupDao().delete(requireContext(), item.group)
                    }

                    adapter.deleteItem(item)
                    adapter.notifyItemRemoved(position)

                    // Clears any remaining selection and refreshes the help and buttons for the
                    // new count.
                    onMenuOptionsDeselectAllItems()
                }
                // Cancelling rebinds the swiped row so it is drawn again at its position instead
                // of staying swiped away.
                DialogInterface.BUTTON_NEGATIVE -> adapter.notifyItemChanged(position)
            }
        }

        val title = getString(R.string.fragment_base_groups_delete_group)
        val message = getString(R.string.fragment_groups_remove_group)

        showDeleteDialog(listener, title, message)
    }

    override fun createActionBarMenuProvider(): MenuProvider {
        // The fragment serves as both listener arguments for the action-bar menu used during
        // selection.
        return OptionsMenuProvider(R.menu.fragment_groups_action_bar_menu, this, this)
    }
}
