package com.lanlalix.reach.ui.fragments

import android.content.DialogInterface
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.csv.CsvContactProcessor
import com.lanlalix.reach.core.csv.CsvDataAnalyzer
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.dao.ContactDao
import com.lanlalix.reach.core.database.dao.GroupDao
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactContainer
import com.lanlalix.reach.core.database.models.ContactListModel
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.exceptions.InvalidCsvMappingException
import com.lanlalix.reach.core.listeners.IAdapterEventListener
import com.lanlalix.reach.core.listeners.ICardContactsEventListener
import com.lanlalix.reach.core.listeners.IDragDropListener
import com.lanlalix.reach.core.listeners.IFloatingButtonListener
import com.lanlalix.reach.core.listeners.ILeftSwipeListener
import com.lanlalix.reach.core.menus.OptionsMenuProvider
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.models.SubscriptionImportPostActionModel
import com.lanlalix.reach.core.swipes.BaseSwipeCallback
import com.lanlalix.reach.core.swipes.SwipeLeftToDeleteCallback
import com.lanlalix.reach.core.swipes.SwipeSortingCallback
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes
import com.lanlalix.reach.databinding.DialogContactsCopyToBinding
import com.lanlalix.reach.databinding.DialogContactsMoveToBinding
import com.lanlalix.reach.databinding.FragmentContactsBinding
import com.lanlalix.reach.databinding.PartFragmentHelpBinding
import com.lanlalix.reach.library.core.exceptions.InvalidCsvMethodException
import com.lanlalix.reach.ui.adapters.ContactsViewAdapter
import com.lanlalix.reach.ui.fragments.interfaces.IContactsFragment

import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ContactsFragment :
    BaseRecyclerViewFragment<FragmentContactsBinding>(R.layout.fragment_contacts),
    ICardContactsEventListener<ContactContainer>, IAdapterEventListener, ILeftSwipeListener,
    IFloatingButtonListener, IContactsFragment, IDragDropListener {

    /**
     * The adapter creates the bindings between data items and their
     * corresponding views.
     */
    internal lateinit var _adapter: ContactsViewAdapter

    /**
     * Id of the current group which is set during the [loadData] method
     */
    internal var _groupId: Long = 0

    /**
     * Sorting type of the current group.
     *
     * Used to mark the selected item in the sorting menu and to allow drag sorting.
     */
    private var _groupSortingType = ContactSortingTypes.DEFAULT

    /**
     * Lets the order writes of [onMove] run one at a time, in the order of the moves.
     */
    private val orderWriteMutex = Mutex()

    /**
     * Contact list that was not imported; it is checked and cleared in [checkWarnings].
     */
    companion object {
        /**
         * This fragment only reads and clears this value, in checkWarnings. It is shared by every
         * instance of ContactsFragment.
         */
        var nonImportedContactListModel: ContactListModel? = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerActivityResults()

        createDefaultMenuProvider(R.menu.fragment_contacts_option_menu)
        registerScrollListener(binding.recyclerView)
    }

    override fun onPause() {
        super.onPause()

        // The scroll state is saved under the group id. setData restores it with the same key, so
        // each group keeps its own position.
        saveState(binding.recyclerView.layoutManager, _groupId)
    }

    /**
     * Looks the contact up by its database id. When this list does not contain it, the base class
     * decides.
     */
    override fun getItemPositionById(id: Long): Int {
        _adapter.items.find { it.contact.id == id }?.let {
            return _adapter.getItemIndex(it)
        }

        return super.getItemPositionById(id)
    }

    /**
     * Order matters here. initUserInterface creates a new _adapter, which loadData and setData
     * use. loadData sets _groupId before it can return or launch anything. checkWarnings runs last
     * because it compares _groupId with the pending list's group.
     */
    override fun onStart() {
        super.onStart()

        initUserInterface()
        loadData(false)
        checkWarnings()
    }

    private fun registerActivityResults() {
        registerImportToCsvFileActivityResults()
        registerExportToCsvFileActivityResults()
    }

    /**
     * Completes the processing of the CSV import on a background thread.
     */
    private fun completeProcessingCsvImport(csvContactList: CsvContactProcessor, csvAnalyzer: CsvDataAnalyzer) {
        val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()

        // lifecycleScope ties this work to the fragment's lifecycle, so it is cancelled when the
        // fragment is destroyed. A new IO coroutine is started whether the caller is the main
        // thread (onResume) or an IO coroutine (processCsvImportAndCloseFileStream).
        lifecycleScope.launch(Dispatchers.IO) {
            this@ContactsFragment.completeProcessingCsvImport(
                csvContactList,
                csvAnalyzer,
                subscriptionProvider,
                this@ContactsFragment
            )
        }
    }

    /**
     * Reads the CSV data from the given stream on a background thread and completes the import.
     *
     * If the column mapping is invalid, opens the CSV mapping screen; other failures are shown as errors.
     * The stream is always closed afterwards.
     */
    override fun processCsvImportAndCloseFileStream(fileStream: InputStream) {
        // The loading dialog opens on the main thread before the background work starts. Each
        // failure branch below posts closeLoadingDialog back to the main thread. This method does
        // not close it on success.
        showLoadingDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val csvProcessor = CsvContactProcessor()
                val csvAnalyzer = csvProcessor.importCsv(requireContext(), fileStream)
                completeProcessingCsvImport(csvProcessor, csvAnalyzer)
            } catch (invalidMappingException: InvalidCsvMappingException) {
                // UI work is posted to the main looper because this coroutine runs on
                // Dispatchers.IO.
                Handler(Looper.getMainLooper()).post {
                    closeLoadingDialog()

                    // The mapping screen reads the analyzer and processor from these shared
                    // fields. shouldProcess stays false so that onResume here does not finish the
                    // import. It only does so once the flag is true.
                    CsvMappingFragment.csvAnalyzer = invalidMappingException.csvAnalyzer
                    CsvMappingFragment.csvProcessor = invalidMappingException.csvProcessor
                    CsvMappingFragment.shouldProcess = false

                    navigateToDestination(R.id.action_contacts_to_csv_mapping)
                }
            } catch (invalidCsvMethodException: InvalidCsvMethodException) {
                Handler(Looper.getMainLooper()).post {
                    closeLoadingDialog()
                    showError(
                        invalidCsvMethodException.message,
                        getString(R.string.base_fragment_csv_import_header)
                    )
                }
            } catch (ex: Exception) {
                // This branch only catches what the two more specific branches above did not
                // match. The message of the exception goes into the "file is corrupted" text.
                Handler(Looper.getMainLooper()).post {
                    closeLoadingDialog()
                    showError(
                        getString(
                            R.string.contacts_fragment_cannot_import_csv_data_file_is_corrupted_error,
                            ex.message
                        ),
                        getString(R.string.base_fragment_csv_import_header)
                    )
                }
            } finally {
                // importCsv has returned by the time this runs, so the stream is closed as soon as
                // reading ends. The database part runs in the separate coroutine started by
                // completeProcessingCsvImport, and this code does not wait for it.
                fileStream.close()
            }
        }
    }

    /**
     * If some contacts were not imported, clears them and shows the free version limitation dialog
     * when there is no valid license.
     */
    private fun checkWarnings() {
        // The shared list is cleared before anything else, so the warning appears at most once per
        // list even if onStart runs again. When the license is valid, the list is dropped without
        // a dialog.
        nonImportedContactListModel?.let { contactListModel ->
            val importMessageModel: SubscriptionImportPostActionModel? = null
            nonImportedContactListModel = null

            if (!SubscriptionFactory.getSubscriptionProvider()
                    .isLicenseValid()
            ) {
                // If we're on the contacts page we're able to immediately import them to the database that we're working with
                val subscriptionImportPostActionModel =
                    if (_groupId == contactListModel.groupId) {
                        // Contacts left over from an import can be added straight away only when
                        // this screen shows their group. For any other group the dialog gets a
                        // null post-action model, because importMessageModel is always null.
                        SubscriptionImportPostActionModel(this, _groupId, 0, null, contactListModel)
                    } else {
                        importMessageModel
                    }

                showSubscriptionMessagesDialog(
                    FreeVersionLimitationTypes.ReachedContacts,
                    subscriptionImportPostActionModel,
                    getString(R.string.fragments_contacts_free_version_limitation)
                )
            }
        }
    }

    /**
     * Creates the adapter and setups Recycler View.
     */
    private fun initUserInterface() {
        // A new adapter is created on every onStart. loadData then fills it again, from the cache
        // when it has data.
        _adapter = ContactsViewAdapter(this, this)
        initRecyclerView(_adapter, binding.recyclerView, binding.viewEmpty)

        // Only the first floating button gets an icon here. The second drawable is null, and
        // onSecondFloatingButtonClicked does nothing.
        requireMainActivity().enableFloatingButtons(this, R.drawable.ic_baseline_person_add, null)
    }

    /**
     * Called when the floating button is clicked.
     */
    override fun onFirstFloatingButtonClicked() {
        addNewContact()
    }

    /**
     * Called when the "Done" button is clicked.
     */
    private fun onButtonToolbarDoneClicked() {
        getNavigationController().popBackStack()
    }

    /**
     * Loads data in the background for the current group.
     *
     * @param resetCache Indicates whether the data should be fetched from the database or not.
     * `true` - clear the cache and fetch the data from the DB.
     * `false` - get data from the cache.
     * @param newSortingType If provided, indicates that the contact should be sorted by certain type
     */
    internal fun loadData(resetCache: Boolean, newSortingType: ContactSortingTypes? = null) {
        // Shows loading indicator
        showLoader()
        // Bundle.getLong returns 0 when "group_id" is missing. The !! only throws when the
        // fragment has no arguments at all.
        _groupId = arguments?.getLong("group_id")!!

        // Gets data from the list
        if (resetCache) {
            // Forces reloading of the items
            _adapter.setItems(emptyList())
            // Cleans up cache
            ContactCache.clearData(_groupId)
        } else {
            // Loads data from the cache if exists
            ContactCache.getData(_groupId)?.let {
                setData(it)
                return
            }
        }

        // This timestamp is taken on the main thread before the launch. loadDataInBackground
        // receives it as the moment loading began.
        val startTime = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            loadDataInBackground(newSortingType, startTime)
        }
    }

    /**
     * Sets data to the adapter.
     */
    internal fun setData(items: List<ContactContainer>) {
        // The sorting type is read first, so the menu check mark and the drag rule match the
        // loaded group. The saved scroll state is restored after the items are assigned, so it
        // applies to a filled list.
        _groupSortingType = ContactCache.getGroupSortingType(_groupId)
        _adapter.setGroupId(_groupId)
        _adapter.setItems(items)
        restoreState(binding.recyclerView.layoutManager, _groupId)

        hideLoader()
    }

    /**
     * Hide loading [ProgressBar]
     */
    private fun hideLoader() {
        binding.linearLayoutEmptyText.visibility = View.VISIBLE
        binding.partLoader.linearLayoutLoader.visibility = View.GONE
    }

    /**
     * Show loading [ProgressBar]
     */
    private fun showLoader() {
        binding.linearLayoutEmptyText.visibility = View.GONE
        binding.partLoader.linearLayoutLoader.visibility = View.VISIBLE
    }

    /**
     * Opens the device contacts screen to add a new contact to the current group.
     */
    private fun addNewContact() {
        // This is the free version limit. Without a valid license, 7 loaded contacts still allow
        // an eighth, but 8 or more open the limitation dialog instead. The count is the adapter's
        // items for this group.
        if (_adapter.items.size >= 8 && !SubscriptionFactory.getSubscriptionProvider().isLicenseValid()) {
            // For free version limit the number of contacts
            showSubscriptionMessagesDialog(
                FreeVersionLimitationTypes.ReachedContacts,
                null,
                getString(R.string.fragments_contacts_free_version_limitation)
            )

            return
        }

        // The fragment's own arguments are forwarded, so the device contacts screen receives the
        // same group_id.
        navigateToDestination(
            R.id.action_contacts_to_device_contacts, arguments
        )
    }

    /**
     * Callback when [ICardContactsEventListener.onCardDelete] event gets raised by the adapter.
     *
     *  Shows a dialog which asks the user if he really wants to remove the item from the list.
     *
     * @param cardDataItem The item that needs to be deleted.
     */
    override fun onCardDelete(cardDataItem: ContactContainer): Unit = removeItem(cardDataItem)

    /**
     * For the provided [cardDataItem], displays a dialog asking the user to confirm the deletion before removing the contact from the list.
     *
     * @param cardDataItem The item that needs to be deleted.
     */
    private fun removeItem(cardDataItem: ContactContainer) {
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The row is removed from the adapter right away, without waiting for the
                    // background delete. Buttons other than positive only dismiss the dialog.
                    lifecycleScope.launch(Dispatchers.IO) { DeleteContactTask(cardDataItem).execute() }
                    _adapter.deleteItem(cardDataItem)
                }
            }
        }

        val header: String = getString(R.string.fragment_contacts_delete_contact)
        val message: String = getString(R.string.fragment_contacts_remove_item)

        showDeleteDialog(listener, header, message)
    }

    /**
     * Callback when [ICardContactsEventListener.onCardEdit] event gets raised by the adapter.
     *
     * Shows the form for editing the item.
     *
     * @param cardDataItem The item that needs to be edited.
     */
    override fun onCardEdit(cardDataItem: ContactContainer) {
        showEditForm(cardDataItem)
    }

    /**
     * Callback when [ICardContactsEventListener.onCardTapped] event gets raised by the adapter.
     *
     * If there are any selected items - inverts the state, otherwise shows the edit form.
     *
     * @param cardDataItem The item that needs to be inverted or edited.
     */
    override fun onCardTapped(cardDataItem: ContactContainer) {
        // While any card is checked, taps toggle selection; otherwise a tap opens the editor.
        if (getSelectedItemsCount() > 0) {
            // If there are checked cards, change selection
            cardDataItem.invertCheckedStateByClick()
            updateDataset()
        } else {
            showEditForm(cardDataItem)
        }
    }

    /**
     * Takes the ID of the contact to be edited and opens a new form.
     * @param contactContainer The [ContactContainer] to be edited
     */
    private fun showEditForm(contactContainer: ContactContainer) {
        getViewModelItem().selectedId = contactContainer.contact.id

        val contact: Contact = contactContainer.contact
        // The group comes from the arguments, with the same !! rule as loadData.
        val groupId: Long = arguments?.getLong("group_id")!!
        // A null deviceContactId is sent as -1.
        val deviceContactId: Long = contact.deviceContactId ?: -1L

        navigateToDestination(
            R.id.action_contacts_to_selected_contact, bundleOf(
                "group_id" to groupId,
                "contact_id" to contact.id,
                "device_contact_id" to deviceContactId,
                "force_back_on_update" to false
            )
        )
    }

    /**
     * Handles changes in the number of items in the adapter. Displays different help messages based on the count.
     *
     * @param count The number of items currently in the adapter.
     */
    override fun adapterItemsCountChanged(count: Int) {
        val helpLayout: PartFragmentHelpBinding = requireMainActivity().getHelpLayout() ?: return
        val firstFloatingButton: FloatingActionButton = requireMainActivity().getFirstFloatingButton()
        val isAnyItemChecked = getSelectedItemsCount() > 0

        // Checked items take priority and hide the help overlay. Counts 0 and 1 point the hint at
        // the floating button, count 2 points it at the Done button, and higher counts hide it.
        val visibility = when {
            isAnyItemChecked -> {
                removeHelpObjects()
                View.GONE
            }

            count == 0 -> {
                helpLayout.textViewHelpText.text =
                    getString(R.string.fragment_contacts_help_tap_to_add_first_contact)

                initHelpObjects(
                    helpLayout.textViewHelpText,
                    firstFloatingButton,
                    helpLayout.imageViewLine
                )
                View.VISIBLE
            }

            count == 1 -> {
                helpLayout.textViewHelpText.text =
                    getString(R.string.fragment_contacts_help_tap_to_add_second_contact)

                initHelpObjects(
                    helpLayout.textViewHelpText,
                    firstFloatingButton,
                    helpLayout.imageViewLine
                )
                View.VISIBLE
            }
            count == 2 -> {
                // The Done button is looked up after 100 ms. The step is skipped if the fragment
                // is no longer added or the view is absent. The overlay itself becomes visible
                // immediately, before this text is set.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) {
                        val doneButton = activity?.findViewById<View>(R.id.toolbar_action_done)
                        if (doneButton != null) {
                            helpLayout.textViewHelpText.text = getString(R.string.fragment_contacts_help_tap_done)

                            // Update position and init the line
                            initHelpObjects(
                                helpLayout.textViewHelpText,
                                doneButton,
                                helpLayout.imageViewLine
                            )
                        }
                    }
                }, 100)
                View.VISIBLE
            }

            else -> {
                removeHelpObjects()
                View.GONE
            }
        }

        helpLayout.layoutHelp.visibility = visibility
    }

    /**
     * Callback when [ICardContactsEventListener.onCardLongTapped] event gets raised by the adapter.
     *
     * Updates the selection.
     *
     * @param cardDataItem The item that was long tapped.
     */
    override fun onCardLongTapped(cardDataItem: ContactContainer) {
        updateDataset()
    }

    /**
     * Returns the number of items selected by long tap.
     *
     * @return The count of items that are checked state.
     */
    override fun getSelectedItemsCount(): Int {
        return _adapter.items.count { x -> x.isChecked }
    }

    /**
     * Updates the dataset by notifying the adapter of data changes,
     * updating the selection, adjusting button visibility, and adjusting the help overlay.
     */
    private fun updateDataset() {
        // A full rebind is used because selecting or deselecting all can change any row. The
        // selected count then drives the toolbar and the floating button, while the help overlay
        // uses the total count.
        _adapter.notifyDataSetChanged()

        val itemsCount = getSelectedItemsCount()

        updateSelection(itemsCount)
        updateButtonVisibility(requireMainActivity().getFirstFloatingButton(), itemsCount)
        adapterItemsCountChanged(getItemsCount())
    }

    /**
     * Deselects all selected items when the back button is pressed and at least one item is checked.
     */
    override fun onBackButtonClicked() {
        if (getSelectedItemsCount() > 0) {
            onMenuOptionsDeselectAllItems()
        }
    }

    /**
     * Called when the menu option to deselect all items is selected.
     */
    override fun onMenuOptionsDeselectAllItems() {
        _adapter.items.filter { x -> x.isChecked }.forEach { x -> x.uncheck() }
        updateDataset()
    }

    /**
     * Called when the menu option to select all items is selected.
     */
    override fun onMenuOptionsSelectAllItems() {
        _adapter.items.filter { x -> !x.isChecked }.forEach { x -> x.check() }
        updateDataset()
    }

    /**
     * Called when the menu option to delete the selected contacts is selected.
     * Shows delete dialog.
     */
    override fun onMenuOptionsDeleteSelectedItems() {
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The checked items are read when the user confirms, not when the dialog
                    // opens. The database delete runs in the background and is not awaited before
                    // the rows are removed.
                    val contactContainersList = _adapter.items.filter { x -> x.isChecked }
                    val contactList = contactContainersList.map { x -> x.contact }

                    lifecycleScope.launch(Dispatchers.IO) {
                        deleteSelectedContacts(contactList)
                    }

                    _adapter.deleteItems(contactContainersList)

                    // Resets top menu
                    onMenuOptionsDeselectAllItems()
                }
            }
        }

        val header: String = getString(R.string.fragment_contacts_delete_contacts)
        val message: String = getString(R.string.fragment_contacts_remove_contacts)

        showDeleteDialog(listener, header, message)
    }

    /**
     * Called when the menu option to edit a contact is selected.
     * If only one contact is selected it opens edit form for the contact.
     * If more than one contact is selected it opens edit form for multiple contacts.
     */
    override fun onMenuOptionsEdit() {
        val selectedContactContainers = _adapter.items.filter { x -> x.isChecked }
        when {
            // No selection shows a toast, one selected contact opens the single editor, and more
            // than one opens the group editor.
            selectedContactContainers.isEmpty() -> Toast.makeText(
                requireContext(),
                getString(R.string.fragment_contacts_no_selected_contacts),
                Toast.LENGTH_LONG
            ).show()

            selectedContactContainers.size == 1 -> showEditForm(selectedContactContainers.first())
            else -> showEditGroupForm(selectedContactContainers)
        }
    }

    /**
     * Opens a form for editing multiple contacts.
     * @param selectedContactContainers A list of [ContactContainer]s to be edited.
     */
    private fun showEditGroupForm(selectedContactContainers: List<ContactContainer>) {
        val selectedIds = selectedContactContainers.map { x -> x.contact.id }

        val groupId: Long = arguments?.getLong("group_id")!!
        val bundle = bundleOf(
            "group_id" to groupId,
        ).apply {
            putLongArray("contact_ids", selectedIds.toLongArray())
        }

        navigateToDestination(
            R.id.action_contacts_to_selected_contacts, bundle
        )
    }

    /**
     * Returns the number of items in the adapter.
     *
     * @return The total count of items.
     */
    override fun getItemsCount(): Int {
        return _adapter.items.size
    }

    /**
     * Called when the menu option to create a new contact is selected.
     */
    override fun onMenuOptionsCreateNewItem() {
        addNewContact()
    }

    /**
     * Called when the menu option to export contacts to a CSV file is selected.
     */
    override fun onMenuOptionsExportCsv() {
        initiateExportToCsv(ContactCache.getGroupName(_groupId))
    }

    /**
     * Called when the menu option to import contacts from a CSV file is selected.
     */
    override fun onMenuOptionsImportCsv() {
        if (!this.canImportCheckWithUiWarning()) {
            return
        }

        this.showImportCsvDialog(getString(R.string.contacts_fragment_import_csv_description))
    }

    /**
     * Checks whether the import is allowed or not. The rule is that the license must be valid or the number of contacts must be below 8
     */
    override fun canImportCheckWithUiWarning(): Boolean {
        if (!SubscriptionFactory.getSubscriptionProvider().isLicenseValid()) {
            val contactsCount = getItemsCount()
            // This uses the same limit as addNewContact. Only the count before the import is
            // checked, so with 7 contacts an import of any size goes ahead.
            if (contactsCount >= 8) {
                showSubscriptionMessagesDialog(
                    FreeVersionLimitationTypes.ReachedContacts,
                    null,
                    getString(R.string.fragments_contacts_free_version_limitation)
                )
                return false
            }
        }

        return true
    }

    /**
     * Exports contacts from the current group to the CSV file at the given URI.
     *
     * @param uri The URI of the CSV file where the contacts should be exported.
     */
    override fun onExportToCsvFile(uri: Uri) {
        exportContactsToCsvFile(uri, _groupId)
    }

    /**
     * Callback when [ICardContactsEventListener.onCardCopyTo] event gets raised by the adapter.
     *
     * Shows the copy to dialog for the contact
     *
     * @param cardDataItem The item that needs to be copied.
     */
    override fun onCardCopyTo(cardDataItem: ContactContainer) {
        showCopyToDialog(listOf(cardDataItem.contact))
    }

    /**
     * Callback when [ICardContactsEventListener.onCardMoveTo] event gets raised by the adapter.
     *
     * Shows the move to dialog for the contact
     *
     * @param cardDataItem The item that needs to be moved.
     */
    override fun onCardMoveTo(cardDataItem: ContactContainer) {
        showMoveToDialog(listOf(cardDataItem))
    }

    /**
     * Copies the selected contacts to the chosen group.
     */
    override fun onMenuOptionsCopyTo() {
        if (getSelectedItemsCount() > 0) {
            val contactsList = _adapter.items.filter { contactContainer -> contactContainer.isChecked }
                .map { contactContainer -> contactContainer.contact }

            showCopyToDialog(contactsList)
        }
    }

    /**
     * Moves the selected contacts to the chosen group.
     */
    override fun onMenuOptionsMoveTo() {
        if (getSelectedItemsCount() > 0) {
            val contactContainersList = _adapter.items.filter { contactContainer -> contactContainer.isChecked }

            showMoveToDialog(contactContainersList)
        }
    }

    /**
     * It builds up a dialog with groups selection for copying contacts
     * It excludes the current group from the list
     *
     * @param contacts The contacts to copy
     */
    private fun showCopyToDialog(contacts: List<Contact>) {
        if (contacts.isEmpty()) {
            return
        }

        val database = ReachDatabase.getInstance()
        val view = View.inflate(requireContext(), R.layout.dialog_contacts_copy_to, null)
        val binding = DialogContactsCopyToBinding.bind(view)
        // Every contact shown belongs to this group, so the first contact's groupId is the group
        // to leave out.
        val groupExceptCurrent = getGroupsExceptCurrent(contacts.first().groupId)

        if (groupExceptCurrent.isEmpty()) {
            showNoGroupsError()

            return
        }

        // Creates listener
        val listener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onMenuOptionsDeselectAllItems()
                // groupExceptCurrent is not empty here, so populateAutocompleteList has set the
                // tag to 0. Choosing an entry replaces it with that entry's position.
                val selectedIndex = binding.autoCompleteTextGroup.tag as Int

                // The index is checked against the list before it is used for the background copy.
                if (groupExceptCurrent.size > selectedIndex) {
                    val startTime = System.currentTimeMillis()
                    // Copies all contacts
                    lifecycleScope.launch(Dispatchers.IO) {
                        CopyContactsTask(
                            groupExceptCurrent,
                            selectedIndex,
                            contacts,
                            this@ContactsFragment,
                            startTime,
                            database
                        ).execute()
                    }
                }
            }
        }

        // Builds up dialog and takes click listener
        val dialog = MaterialAlertDialogBuilder(requireContext())
        dialog.setTitle(R.string.dialog_contacts_copy_to_group_header)
        dialog.setView(view)
        dialog.setPositiveButton("COPY", listener)
        dialog.setNegativeButton("CANCEL", listener)
        val materialDialog = dialog.create()

        // Populates group autocomplete list
        val autoCompleteTextGroup = binding.autoCompleteTextGroup
        populateAutocompleteList(autoCompleteTextGroup, groupExceptCurrent)

        // Sets the description to use the number of contacts to copy
        val count = contacts.size
        binding.textViewDescription.text = resources.getQuantityString(
            R.plurals.dialog_contacts_copy_to_group_description,
            count,
            count
        )

        // Shows the dialog
        materialDialog.show()
    }

    /**
     * Checks whether the action can continue or not based on the subscription status and the number of contacts in the group.
     *
     * @param groupId The destination group id where the contacts should be copied/moved
     * @return A boolean indicating whether the action can continue or not.
     */
    internal suspend fun canContinue(groupId: Long): Boolean {
        // This is a suspend function: the count query runs on the caller's thread, and the dialog
        // is switched to Main. The limit applies to the destination group in the database, not to
        // this list. 7 contacts there allow any number to be copied or moved, while 8 block the
        // whole operation.
        if (SubscriptionFactory.getSubscriptionProvider().isLicenseValid()) {
            // There is a valid license and user can copy any amount of contacts
            return true
        }

        // Returns group contacts count
        val contactDao: ContactDao = ReachDatabase.getInstance().contactDao()
        val contactsCount: Int = contactDao.countByGroupId(groupId)

        if (contactsCount >= 8) {
            withContext(Dispatchers.Main) {
                showFreeVersionLimitation()
            }

            return false
        }

        return true
    }

    /**
     * Move the selected contacts to the chosen group.
     *
     * @param contacts The container of the contacts.
     */
    private fun showMoveToDialog(contacts: List<ContactContainer>) {
        if (contacts.isEmpty()) {
            return
        }

        val database = ReachDatabase.getInstance()
        val view = View.inflate(requireContext(), R.layout.dialog_contacts_move_to, null)
        val binding = DialogContactsMoveToBinding.bind(view)
        val groupExceptCurrent: List<Group> = getGroupsExceptCurrent(contacts.first().contact.groupId)

        if (groupExceptCurrent.isEmpty()) {
            showNoGroupsError()

            return
        }

        // Creates listener
        val listener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onMenuOptionsDeselectAllItems()
                // This uses the same tag rule as the copy dialog. It is the index of the chosen
                // group in groupExceptCurrent.
                val selectedIndex = binding.autoCompleteTextGroup.tag as Int

                if (groupExceptCurrent.size > selectedIndex) {
                    val startTime = System.currentTimeMillis()
                    // Moves all contacts
                    lifecycleScope.launch(Dispatchers.IO) {
                        moveContacts(
                            groupExceptCurrent,
                            selectedIndex,
                            contacts,
                            startTime,
                            database
                        )
                    }
                }
            }
        }

        // Builds up dialog and takes click listener
        val dialog = MaterialAlertDialogBuilder(requireContext())
        dialog.setTitle(R.string.dialog_contacts_move_to_group_header)
        dialog.setView(view)
        dialog.setPositiveButton(getString(R.string.contact_fragment_move), listener)
        dialog.setNegativeButton(getString(R.string.cancel), listener)
        val materialDialog = dialog.create()

        // Populates group autocomplete list
        val autoCompleteTextGroup = binding.autoCompleteTextGroup
        populateAutocompleteList(autoCompleteTextGroup, groupExceptCurrent)

        // Sets the description to use the number of contacts to move
        val count = contacts.size
        binding.textViewDescription.text = resources
            .getQuantityString(R.plurals.dialog_contacts_move_to_group_description, count, count)
        // Shows the dialog
        materialDialog.show()
    }

    /**
     * Populates the autocomplete list in a dialog.
     *
     * @param autoCompleteTextGroup    The autocomplete text box.
     * @param groupExceptCurrent The groups except current group.
     */
    private fun populateAutocompleteList(autoCompleteTextGroup: AutoCompleteTextView, groupExceptCurrent: List<Group>) {
        // The first group is preselected both in text and in the tag. Confirming without touching
        // the field therefore targets groupExceptCurrent[0].
        val groupNames = groupExceptCurrent.map { it.name }.toTypedArray()
        val autoComplete = autoCompleteTextGroup as MaterialAutoCompleteTextView?
        if (groupNames.isNotEmpty() && autoComplete != null) {
            autoComplete.tag = 0
            autoComplete.setText(groupNames.first())
            autoComplete.setSimpleItems(groupNames)
            autoComplete.setOnItemClickListener { _, _, position, _ ->
                autoComplete.tag = position
            }
        }
    }

    /**
     * Shows error that no other groups are created
     */
    private fun showNoGroupsError() {
        val errorMessage: String = getString(R.string.contacts_fragment_no_other_groups_created)
        val title: String = getString(R.string.contact_fragment_copy_to)
        showError(errorMessage, title)
    }

    /**
     * Determines group except current
     * @param groupId Current group id to exclude from the list
     */
    private fun getGroupsExceptCurrent(groupId: Long): List<Group> {
        val result = mutableListOf<Group>()
        // When the group cache is empty, this returns an empty list. The caller then shows the
        // no-groups error.
        val groups = GroupCache.getData() ?: return result

        for (item in groups) {
            if (item.group.id == groupId) {
                continue
            }
            result.add(item.group)
        }

        return result
    }

    /**
     * Callback that processes CSV imports and reloads the list.
     * @param importedCount Amount of imported items from import
     */
    override fun onCsvDataImported(importedCount: Int) {
        // Reloads the list
        loadData(true)
        // Display imported result
        showImportedResult(importedCount)
    }

    /**
     * Callback that gets called whenever some data from the fragment updates.
     */
    override fun onDataUpdated() {
        loadData(true)
    }

    /**
     * Shows message
     * @param importedCount Amount of imported items from import
     */
    internal fun showImportedResult(importedCount: Int) {
        val importedMessage = resources.getQuantityString(
            R.plurals.fragment_groups_csv_imported,
            importedCount,
            importedCount
        )

        showMessage(importedMessage, getString(R.string.base_fragment_csv_import_header))
    }

    /**
     * Returns a callback to handle left swipe interactions.
     *
     * @return The callback to handle left swipe actions.
     */
    override fun getLeftSwiperCallback(): BaseSwipeCallback {
        return SwipeLeftToDeleteCallback(
            requireContext(),
            this,
        )
    }

    /**
     * Callback when left swipe event is raised
     * Shows a dialog which asks the user if he really wants to remove the item from the list.
     *
     * @param position Position of item which was swiped
     */
    override fun onSwipedToLeft(position: Int) {
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The contact is read by position when the user confirms, so the row must
                    // still be at that position.
                    val contactContainer = _adapter.getByPosition(position)

                    lifecycleScope.launch(Dispatchers.IO) { deleteContact(contactContainer) }

                    _adapter.deleteItem(contactContainer)
                    _adapter.notifyItemRemoved(position)

                    // Resets top menu
                    onMenuOptionsDeselectAllItems()
                }
                // User cancelled the dialog
                DialogInterface.BUTTON_NEGATIVE -> _adapter.notifyItemChanged(position)
            }
        }

        val header: String = getString(R.string.fragment_contacts_delete_contact)
        val message: String = getString(R.string.fragment_contacts_remove_contact)

        showDeleteDialog(listener, header, message)
    }

    /**
     * Creates a [MenuProvider] instance based on the provided menu resource ID.
     *
     * @return The [MenuProvider] instance for the default action bar menu.
     */
    override fun createActionBarMenuProvider(): MenuProvider {
        return OptionsMenuProvider(R.menu.fragment_contacts_action_bar_menu, this, this)
    }

    /**
     * Callback that goes back when done button is clicked from option menu
     */
    override fun onMenuOptionsDone() {
        onButtonToolbarDoneClicked()
    }

    /**
     * Contacts have no name editing on cards, so this callback has no effect here.
     */
    override fun onCardEditName(cardDataItem: ContactContainer) {}

    override fun getFragmentContext() = requireContext()

    /**
     * Shows a popup menu with the sorting types for the current group and marks the current one with a check icon.
     * The custom sorting item uses the current sorting if it is custom, otherwise the custom counterpart
     * of [ContactSortingTypes.FIRST_NAME] or [ContactSortingTypes.LAST_NAME] sorting.
     */
    override fun onMenuOptionsSorting() {
        // The popup needs the toolbar button as its anchor, so nothing is shown without it.
        val button = requireActivity().findViewById<View>(R.id.toolbar_action_sorting) ?: return
        val popupMenu = PopupMenu(requireContext(), button)

        val menu = popupMenu.menu
        // Groups 0, 1 and 2 (default, by name, custom) are separated by dividers.
        MenuCompat.setGroupDividerEnabled(menu, true)

        // Ensures that icons of menu items are visible
        val menuBuilder = popupMenu.menu as MenuBuilder?
        menuBuilder?.setOptionalIconsVisible(true)

        // Create menu items and set up their groups
        var defaultSorting = getString(R.string.contacts_fragment_default)
        // The label of the default entry ends with the sorting field chosen in ReachSettings.
        defaultSorting += if (ReachSettings.defaultContactsSorting == ContactSortingTypes.FIRST_NAME) {
            getString(R.string.contacts_fragment_by_first_name)
        } else {
            getString(R.string.contacts_fragment_by_last_name)
        }
        addMenuItem(menu, 0, ContactSortingTypes.DEFAULT, defaultSorting)
        addMenuItem(
            menu,
            1,
            ContactSortingTypes.FIRST_NAME,
            getString(R.string.contacts_fragment_sort_by_first_name)
        )
        addMenuItem(
            menu,
            1,
            ContactSortingTypes.LAST_NAME,
            getString(R.string.contacts_fragment_sort_by_last_name)
        )
        // The custom entry's id is the current custom type or the custom counterpart of the
        // current type. Choosing it therefore always requests a custom sorting.
        if (_groupSortingType.isCustom()) {
            addMenuItem(
                menu,
                2,
                _groupSortingType,
                getString(R.string.contacts_fragment_custom_sorting)
            )
        } else {
            addMenuItem(
                menu, 2,
                _groupSortingType.getAppropriateCustomSorting(),
                getString(R.string.contacts_fragment_custom_sorting)
            )
        }

        popupMenu.setOnMenuItemClickListener { menuItem: MenuItem ->
            val contactSortingType = ContactSortingTypes.fromInt(menuItem.itemId)
            loadData(true, contactSortingType)
            true
        }

        popupMenu.show()
    }

    /**
     * Adds a menu item to the given `Menu` object with the specified parameters.
     *
     * @param menu The `Menu` object to add the item to.
     * @param groupId The ID of the group to which the item belongs.
     * @param menuItemSortingType The sorting type associated with the menu item.
     * @param text The text of the menu item.
     */
    private fun addMenuItem(
        menu: Menu, groupId: Int, menuItemSortingType: ContactSortingTypes, text: String
    ) {
        // All items use order 0, so they appear in the order they are added. Only the item
        // matching the current group sorting gets the check icon.
        val item: MenuItem = menu.add(groupId, menuItemSortingType.type, 0, text)

        if (menuItemSortingType == _groupSortingType) {
            item.icon = InsetDrawable(
                AppCompatResources.getDrawable(
                    requireContext(), R.drawable.baseline_check_24
                ), 0
            )
        }
    }

    /**
     * Sets the group sorting and updates the sorting type of the group in the database.
     * @param sortingType The sorting type to be set for the group.
     */
    internal suspend fun setGroupSorting(sortingType: ContactSortingTypes) {
        // This is a suspend function: the database is updated first, then the field used by the
        // menu and by the drag check.
        val database = ReachDatabase.getInstance()
        val groupDao: GroupDao = database.groupDao()
        groupDao.updateSortingType(_groupId, sortingType)
        _groupSortingType = sortingType
    }

    /**
     * Starts dragging the card when no items are selected and the group uses custom sorting.
     */
    override fun onCardStartDrag(cardDataItem: ContactContainer, view: RecyclerView.ViewHolder) {
        // Dragging only starts when nothing is selected and the group uses a custom sorting.
        // Otherwise a long press feeds selection, and a drag would be undone by the next sorted
        // load.
        if (getSelectedItemsCount() <= 0 && _groupSortingType.isCustom()) {
            dragHelper?.startDrag(view)
        }
    }

    /**
     * Gets the swiper for sorting.
     *
     * @return The SwipeSortingCallback for sorting.
     */
    override fun getSwiperSortingCallback(): SwipeSortingCallback {
        return SwipeSortingCallback(this)
    }

    /**
     * Moves an item within a list from one position to another.
     *
     * @param from The original position of the item.
     * @param to The target position where the item is moved to.
     */
    override fun onMove(from: Int, to: Int) {
        // Shows the positions being changed on the UI
        _adapter.notifyItemMoved(from, to)

        val models = _adapter.items
        val modelFrom = models[from]

        // Updates the order in the list
        models.removeAt(from)
        models.add(to, modelFrom)
        // The list is changed in place, past the adapter's hook that mirrors it into the cache, so
        // the cache is given the new order here; reopening the group reads it from there.
        ContactCache.replace(models, _groupId)

        // Every onMove call starts its own coroutine, so a drag across several rows writes the
        // order once per step. Each write sends updateOrder a copy of the list at that step, as the
        // next step changes the list on this thread while the write runs. The writes run one at a
        // time, in the order of the moves.
        val orderedModels = models.toList()
        val groupId = _groupId
        lifecycleScope.launch {
            orderWriteMutex.withLock {
                // Updates sorting of the group to custom in the database if currently is not custom sorting applied
                val sortingType = _groupSortingType
                // A drag on a group that is not custom-sorted stores the matching custom sorting in
                // the database. Later orders then come from the saved positions.
                if (!sortingType.isCustom()) {
                    val customSorting = sortingType.getAppropriateCustomSorting()
                    withContext(Dispatchers.IO) {
                        val groupDao: GroupDao = ReachDatabase.getInstance().groupDao()
                        groupDao.updateSortingType(groupId, customSorting)
                    }
                    _groupSortingType = customSorting
                }

                // Updates the order items in the database
                withContext(Dispatchers.IO) {
                    val database = ReachDatabase.getInstance()
                    val contactDao: ContactDao = database.contactDao()
                    contactDao.updateOrder(orderedModels)
                }
            }
        }
    }

    /**
     * Completes the CSV import process when the [CsvMappingFragment] closes.
     */
    override fun onResume() {
        super.onResume()

        // This completes an import whose column mapping was fixed on the mapping screen. It only
        // runs when both the processor and the analyzer are present.
        if (CsvMappingFragment.shouldProcess) {
            val csvProcessor = CsvMappingFragment.csvProcessor
            val csvAnalyzer = CsvMappingFragment.csvAnalyzer

            if (csvAnalyzer != null && csvProcessor != null) {
                // Shows loading dialog as we're going to import the items to the db
                showLoadingDialog()
                completeProcessingCsvImport(csvProcessor, csvAnalyzer)
            }
        }

        // After completing the import, we need to reset flags, otherwise onResume() fires off and completes processing
        CsvMappingFragment.shouldProcess = false
        // The fields are cleared in every case, so later resumes cannot start the same import
        // again.
        CsvMappingFragment.csvAnalyzer = null
        CsvMappingFragment.csvProcessor = null
    }

    override fun onSecondFloatingButtonClicked() {}
}
