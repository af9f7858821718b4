/*
 * Shows a list of messages in a recycler view and turns taps, long taps, swipes, floating-button
 * clicks and menu options into selection changes, navigation, dialogs and data operations.
 * Concrete subclasses supply the messages through getData. On every start the fragment first
 * handles a pending forced send, then builds a fresh adapter and reloads the items. Selection is
 * kept as checked flags on the adapter's items, so bulk actions filter on those flags, run the
 * data call inside runBlocking on the calling thread, clear the selection, and then either reload
 * the list or remove rows directly.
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
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageContainer
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardMessagesEventListener
import com.lanlalix.reach.core.listeners.IFloatingButtonListener
import com.lanlalix.reach.core.listeners.ILeftSwipeListener
import com.lanlalix.reach.core.listeners.IRightSwipeListener
import com.lanlalix.reach.core.menus.OptionsMenuProvider
import com.lanlalix.reach.core.swipes.BaseSwipeCallback
import com.lanlalix.reach.core.swipes.SwipeLeftToDeleteCallback
import com.lanlalix.reach.core.swipes.SwipeRightToChangeStateCallback
import com.lanlalix.reach.core.views.models.ViewFragmentItem
import com.lanlalix.reach.databinding.FragmentMessagesBinding
import com.lanlalix.reach.helpers.AttachmentHelper
import com.lanlalix.reach.ui.adapters.MessagesViewAdapter
import com.lanlalix.reach.ui.fragments.interfaces.IMessagesFragment
import java.io.InputStream
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class BaseMessagesFragment<T> : BaseRecyclerViewFragment<FragmentMessagesBinding>(R.layout.fragment_messages),
    IAdapterEventListener, ICardMessagesEventListener<MessageContainer>,
    ILeftSwipeListener, IRightSwipeListener, IMessagesFragment, IFloatingButtonListener {

    /**
     * These fields live on the class rather than on an instance, so every fragment derived from
     * this base sees the same values.
     */
    companion object {
        var canNavigateToGroups = true

        /**
         * checkSendForceCommand reads these two together: true with id 42 opens the queue for
         * message 42 and resets both, while true with id -1 does nothing and leaves the flag set.
         */
        var forceSendMessages: Boolean = false
        var forceSendMessageId: Long = -1
    }

    /**
     * Replaced in initUserInterface on every onStart; any member that reads it before the first
     * onStart throws, because the lateinit property is not yet initialized.
     */
    internal lateinit var _adapter: MessagesViewAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity result handlers for CSV import and export are registered during view creation,
        // before the fragment reaches the started state.
        registerActivityResults()

        createDefaultMenuProvider(R.menu.fragment_messages_option_menu)
    }

    override fun getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope

    /**
     * Each concrete list implements this to supply its messages; nothing in this class calls it
     * directly.
     */
    abstract suspend fun getData(): List<Message>


    /**
     * The forced-send check runs before the UI is built, and initUserInterface assigns _adapter,
     * which the rest of this class reads, so it has to run before loadData.
     */
    override fun onStart() {
        super.onStart()

        checkSendForceCommand()
        initUserInterface()
        loadData()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on resume only when the inherited counter lastTotalChangedMessages is positive;
        // at zero the list built in onStart is kept.
        if (lastTotalChangedMessages > 0) {
            loadData()
        }
    }

    private fun registerActivityResults() {
        registerImportToCsvFileActivityResults()
        registerExportToCsvFileActivityResults()
    }

    override fun onBackButtonClicked() {
        // Back only clears an active selection; with nothing checked this method does nothing.
        if (getSelectedItemsCount() > 0)
            onMenuOptionsDeselectAllItems()
    }

    fun loadData() {
        // runBlocking waits for the launched child, so the main thread is blocked until
        // loadDataItems returns.
        runBlocking {
            launch {
                loadDataItems()
            }
        }
    }

    /**
     * Returns the index of the adapter entry whose message id matches; when no entry matches, the
     * base class lookup gives the result.
     */
    override fun getItemPositionById(id: Long): Int = _adapter.items.firstOrNull { it.getMessage().id == id }?.let {
        _adapter.getItemIndex(it)
    } ?: super.getItemPositionById(id)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment returns the root view itself.
        binding = FragmentMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun initUserInterface() {
        _adapter = MessagesViewAdapter(this, this, this)
        initRecyclerView(_adapter, binding.messagesRecyclerView, binding.viewEmpty)

        // Registers this fragment as the floating button listener with a compose icon; only the
        // first button has an action here.
        requireMainActivity().enableFloatingButtons(this,
            R.drawable.ic_baseline_create
        )
    }

    override fun onFirstFloatingButtonClicked() {
        composeNewMessage()
    }

    override fun onSecondFloatingButtonClicked() {
        // not used
    }

    override fun onMenuOptionsDeleteSelectedItems() {
        val messageDeletionConfirmation = {dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The checked entries are captured once, so storage deletion, attachment
                    // removal and adapter removal all act on the same messages.
                    val messagesToDelete = _adapter.items.filter { it.isChecked }
                    runBlocking {
                        deleteSelectedMessages(messagesToDelete.map { it.getMessage() })
                    }

                    // remove associated files
                    for (message in messagesToDelete.map { it.getMessage() }) {
                        AttachmentHelper.removeLocalStoredAttachments(requireContext(), message)
                    }

                    // reset selection
                    onMenuOptionsDeselectAllItems()

                    // Rows are removed only after the selection is reset, so updateDataset runs
                    // while the deleted items are still in the adapter.
                    _adapter.deleteItems(messagesToDelete)
                }
            }
        }

        this.showDeleteDialog(messageDeletionConfirmation,
            getString(R.string.fragment_base_messages_delete_messages),
            getString(R.string.fragment_messages_remove_messages))
    }

    private fun composeNewMessage() {
        showMessageEditor(-1L)
    }

    private fun showMessageEditor(messageId: Long) {
        // The target id and current item count are stored in the shared view model item before
        // navigating; composeNewMessage passes -1 as the id.
        val viewModelItem: ViewFragmentItem = getViewModelItem()
        viewModelItem.selectedId = messageId
        viewModelItem.itemCount = _adapter.itemCount

        val actionCompose = R.id.action_messages_to_compose

        val args = bundleOf(
            "message_id" to messageId,
            "navigation_source_id" to R.id.nav_messages)
        navigateToDestination(actionCompose, args)
    }

    private fun checkSendForceCommand() {
        if (forceSendMessages) {
            val messageId = forceSendMessageId
            if (messageId > 0) {
                // Both values are reset before navigating, so the same send is not triggered again
                // on a later onStart.
                forceSendMessages = false
                forceSendMessageId = -1

                onSendMessages(messageId)
            }
        }
    }

    private fun onSendMessages(messageId: Long) {
        val args = bundleOf("message_id" to messageId)
        navigateToDestination(R.id.action_messages_to_queue, args)
    }

    private fun showEditPausedMessageDialog(messageId: Long) {
        val dialogClickListener = {dialog: DialogInterface, which: Int ->
            when (which) {
                // The paused message is cancelled first, blocking until that finishes, and only
                // then is the editor opened for the same id.
                DialogInterface.BUTTON_NEGATIVE -> {
                    runBlocking {
                        launchCancelPausedMessage(messageId)
                    }
                    showMessageEditor(messageId)
                }
                DialogInterface.BUTTON_POSITIVE-> {
                    onSendMessages(messageId)
                }
            }
        }

        showCustomTwoButtonsDialog(dialogClickListener,
            getString(R.string.base_messages_fragment_sending_is_paused),
            getString(R.string.base_messages_fragment_you_have_queued_personal_messages),
            getString(R.string.base_messages_fragment_resume_sending),
            getString(R.string.base_messages_fragment_edit_message),
            true)
    }

    /**
     * Only redraws the list and updates the selection count; the checked state is not changed
     * here.
     */
    override fun onCardLongTapped(cardDataItem: MessageContainer) {
        this.updateDataset()
    }

    override fun getSelectedItemsCount(): Int = _adapter.items.count { it.isChecked }

    override fun onCardTapped(cardDataItem: MessageContainer) {
        // While any item is checked, a tap toggles that card; otherwise a paused message opens the
        // resume-or-edit dialog and any other state opens the editor.
        if (getSelectedItemsCount() > 0) {
            // toggle selection
            cardDataItem.invertCheckedStateByClick()
            this.updateDataset()
        } else {
            if (cardDataItem.getMessage().state == MessageState.PAUSED)
                showEditPausedMessageDialog(cardDataItem.getMessage().id)
            else
                showMessageEditor(cardDataItem.getMessage().id)
        }
    }

    private fun updateDataset() {
        // Redraws every row, because a checked flag may have changed on any item.
        _adapter.notifyDataSetChanged()
        updateSelection(getSelectedItemsCount())
    }

    override fun onMenuOptionsDuplicateSelectedItems() {
        // Checked messages are passed in reverse adapter order: items at positions 0, 2 and 5 are
        // duplicated in the order 5, 2, 0.
        val messagesToDuplicate = _adapter.items.filter { it.isChecked }.
            map { it.getMessage() }.reversed()

        runBlocking {
            duplicateSelectedMessages(messagesToDuplicate)
        }

        // reset selection
        onMenuOptionsDeselectAllItems()
        // The list is reloaded because the adapter gains no rows directly from the duplication.
        loadData()
    }

    override fun onMenuOptionsCreateNewItem() {
        composeNewMessage()
    }

    override fun onMenuOptionsDeselectAllItems() {
        _adapter.items.
        filter { it.isChecked }.
        forEach { it.uncheck() }

        this.updateDataset()
    }

    override fun onMenuOptionsSelectAllItems() {
        // Only unchecked items are changed, so items already checked keep their state.
        _adapter.items.
        filter { !it.isChecked }.
        forEach { it.check() }

        this.updateDataset()
    }

    override fun getItemsCount(): Int = _adapter.itemCount

    override fun onResumeTapped(cardDataItem: MessageContainer) {
        onSendMessages(cardDataItem.getMessage().id)
    }

    override fun onReportTapped(cardDataItem: MessageContainer) {
        onSendMessages(cardDataItem.getMessage().id)
    }

    override fun adapterItemsCountChanged(count: Int) {
        // Returns early without a tooltip when the activity has no help layout; otherwise the
        // count is passed on with the first floating button as the anchor.
        val helpLayout = requireMainActivity().getHelpLayout() ?: return

        val target = requireMainActivity().getFirstFloatingButton()
        val text = getString(R.string.fragment_groups_help_compose_message)

        showSingleTooltip(count, helpLayout, target, text)
    }

    override fun onMenuOptionsExportCsv() {
        initiateExportToCsv("templates")
    }

    override fun onMenuOptionsImportCsv() {
        val columns = getString(R.string.base_messages_fragment_csv_columns)
        showImportCsvDialog(columns)
    }

    override fun onExportToCsvFile(uri: Uri) {
        exportTemplatesToCsvFile(uri)
    }

    private fun exportTemplatesToCsvFile(uri: Uri) {
        // When the content resolver gives no stream for the uri, an error is shown and nothing is
        // written; otherwise the export blocks until done and the stream is closed here.
        val stream = requireContext().contentResolver.openOutputStream(uri)
        if (stream != null) {
            runBlocking {
                exportTemplatesToCsv(stream)
            }
            stream.close()
        } else {
            showError(getString(R.string.base_messages_fragment_cannot_create_output_csv_file), getString(R.string.fragment_base_messages_csv_export))
        }
    }

    override fun processCsvImportAndCloseFileStream(fileStream: InputStream) {
        // fileStream is not closed in this method, so closing it is left to importCsvFile.
        runBlocking {
            importCsvFile(this@BaseMessagesFragment, fileStream)
        }
    }

    override fun onMenuOptionsMarkAsDraftSelectedItems() {
        updateMessageState(MessageState.DRAFT)
    }

    private fun updateMessageState(messageState: MessageState) {
        // Uses the same reversed order of checked messages as duplication; afterwards the
        // selection is cleared and the list reloaded so the new states appear.
        val messagesToUpdate = _adapter.items.filter { it.isChecked }.
            map { it.getMessage() }.reversed()

        runBlocking {
            launchUpdateMessageStates(messagesToUpdate, messageState)
        }

        // reset selection
        onMenuOptionsDeselectAllItems()
        loadData()
    }

    override fun onMenuOptionsMarkAsSentSelectedItems() {
        updateMessageState(MessageState.SENT)
    }

    override fun onPause() {
        super.onPause()

        // Saves the recycler's layout manager state on every pause, with null as the second
        // argument.
        saveState(binding.messagesRecyclerView.layoutManager, null)
    }

    override fun getLeftSwiperCallback(): BaseSwipeCallback {
        val context = requireContext()
        // A new callback is built with the current context on each call; left swipes lead to
        // deletion.
        return SwipeLeftToDeleteCallback(context, this)
    }

    override fun getRightSwiperCallback(): BaseSwipeCallback {
        val context = requireContext()
        // Right swipes lead to a state change; the fragment is passed for both listener
        // parameters.
        return SwipeRightToChangeStateCallback(context, this, this)
    }

    override fun onSwipedToLeft(position: Int) {
        val messageDeletionConfirmation = {dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The position is resolved only when the user confirms, so whichever entry
                    // sits at that position at that moment is deleted.
                    val itemToDelete = _adapter.getByPosition(position)
                    runBlocking {
                        deleteSwipedMessage(itemToDelete)
                    }
                    _adapter.deleteItem(itemToDelete)
                    _adapter.notifyItemRemoved(position)
                    onMenuOptionsDeselectAllItems()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    // Cancelling notifies that the row changed, so the swiped row is redrawn
                    // instead of staying swiped away.
                    _adapter.notifyItemChanged(position)
                }
            }
        }

        this.showDeleteDialog(messageDeletionConfirmation,
            getString(R.string.fragment_base_messages_delete_message),
            getString(R.string.fragment_messages_remove_message))
    }

    override fun onSwipedToRight(position: Int) {
        // The state toggle blocks until it finishes; then the selection is cleared and the list
        // reloaded, since the adapter item is not updated in place.
        val message = _adapter.getByPosition(position)
        runBlocking {
            launchMessageStateToggle(message)
        }

        // reset selection
        onMenuOptionsDeselectAllItems()
        loadData()
    }

    /**
     * Reads the state of the message at an adapter position.
     */
    override fun getMessageState(position: Int) = _adapter.getByPosition(position).getMessage().state

    /**
     * Builds the action bar menu from its own menu resource, with this fragment passed for both
     * listener arguments.
     */
    override fun createActionBarMenuProvider() : MenuProvider =
        OptionsMenuProvider(R.menu.fragment_messages_action_bar_menu, this, this)
}
