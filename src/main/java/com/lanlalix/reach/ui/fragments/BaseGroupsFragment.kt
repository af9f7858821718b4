package com.lanlalix.reach.ui.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.database.models.GroupContainer
import com.lanlalix.reach.core.listeners.ICardGroupsEventListener
import com.lanlalix.reach.core.receivers.IDialogResultDataEventListener
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.helpers.LoaderHelper
import com.lanlalix.reach.ui.adapters.BaseGroupsViewAdapter
import com.lanlalix.reach.ui.dialogs.EditGroupDialogFragment
import com.lanlalix.reach.ui.holders.BaseGroupsViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base fragment class for groups-based screens.
 *
 * Centralizes common behavior such as:
 * - loading and binding group data
 * - creating, editing, duplicating and deleting groups
 * - opening group contact list
 * - selection handling and CSV export
 * - handling group image updates
 *
 * @param B ViewBinding type for the fragment layout
 * @param BH ViewBinding type for holder layout
 * @param H holder type extending BaseGroupsViewHolder
 * @param fragmentResource layout resource id
 */
abstract class BaseGroupsFragment<B : ViewBinding, BH : ViewBinding, H : BaseGroupsViewHolder<BH>>(
    @LayoutRes fragmentResource : Int)
    : BaseRecyclerViewFragment<B>(fragmentResource), ICardGroupsEventListener<GroupContainer>, IDialogResultDataEventListener {

    /**
     * Stores the most recently exported group,
     * used once the CSV target file has been chosen.
     */
    private var _lastExportedGroup : Group? = null

    /**
     * Stores the id of the group currently being edited
     * (used when selecting a new group image).
     */
    private var _lastUpdatingGroupId : Long? = null

    /**
     * Launcher used to open file picker
     * for selecting group images.
     */
    private lateinit var _openFileActivity: ActivityResultLauncher<Intent>

    /**
     * Adapter responsible for displaying group items
     * inside a RecyclerView.
     */
    protected lateinit var adapter: BaseGroupsViewAdapter<H>

    /**
     * Loads group data from cache (loading it if needed),
     * displays loader if needed and updates the adapter.
     */
    protected fun loadData(){
        // A cache hit is bound synchronously, so the loader is never shown.
        GroupCache.getData()?.let{
            setData(it)
            return
        }

        showLoader()
        val startOperationTime = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) {
            val groups = GroupCache.loadData()
            // The start time is taken before the launch, so the elapsed time counts from when the
            // loader appeared.
            LoaderHelper.pauseThreadIfNeeded(startOperationTime)
            withContext(Dispatchers.Main) {
                setData(groups)
            }
        }
    }

    internal fun setData(groups : List<GroupContainer>?){
        // Both load paths reach this on Main, and a null list is passed to the adapter unchanged.
        hideLoader()
        adapter.setItems(groups)
        onDataLoaded()
    }

    /**
     * Attempts to resolve RecyclerView item position using group id.
     *
     * @param itemId group id
     * @return adapter position or fallback from base implementation
     */
    override fun getItemPositionById(itemId: Long): Int{
        // Groups not in the adapter fall back to the base lookup.
        val item = adapter.items.firstOrNull { it.group.id == itemId }
        return if(item != null) adapter.getItemIndex(item) else super.getItemPositionById(itemId)
    }

    /**
     * Triggered when RecyclerView requests data load.
     */
    override fun onLoadData(){
        loadData()
    }

    /**
     * Registers activity result launcher used to pick group images.
     *
     * When a new image is selected it is applied to the group and the
     * RecyclerView item is refreshed; on failure an error is shown.
     */
    private fun registerActivityResults(){
        _openFileActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled pick, a missing URI or no pending group id leaves everything
                // unchanged.
                result.data?.data?.let { fileUri ->
                    _lastUpdatingGroupId?.let{ groupId ->
                    lifecycleScope.launch(Dispatchers.IO){
                        try {
                            GroupHelper.setGroupImage(requireContext(), fileUri, groupId)
                            withContext(Dispatchers.Main) {
                                // Re-reads the group after the image is stored so the card shows
                                // the saved image. If the group no longer exists, the list is left
                                // as is.
                                ReachDatabase.getInstance().groupDao().getById(groupId).also{ group ->
                                    if(group != null){
                                        val index = adapter.getItemIndexById(groupId)
                                        adapter.updateItem(index, GroupContainer(group))
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            withContext(Dispatchers.Main) {
                                showError("Cannot load image. Please select a valid image.", "Reach")
                            }
                        }
                    }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?){
        super.onViewCreated(view, savedInstanceState)
        // Result launchers must be registered before the fragment is started, and onViewCreated
        // runs before onStart.
        registerActivityResults()
    }

    /**
     * Determines whether a new group can be created.
     *
     * Free version allows limited number of groups.
     *
     * @param additionalLimit number of items being added (used for duplication checks)
     */
    internal fun canCreateNewGroups(additionalLimit : Int = 0) : Boolean {
        return SubscriptionFactory.getSubscriptionProvider().run{
            // Free tier allows a new group only while listed groups plus the extra count stay
            // below 2. For example, 1 group and 0 extra gives 1 < 2, which passes, while 2 groups
            // fail unless the license is valid. The license is only checked once the free limit is
            // reached.
            adapter.items.size + additionalLimit < 2 || isLicenseValid()
        }
    }

    /**
     * Handles creation of a new group.
     *
     * If limit reached → shows subscription dialog.
     * Otherwise → opens create group dialog.
     */
    protected fun createNewGroup(){
        if (!canCreateNewGroups()){
            showSubscriptionMessagesDialog(FreeVersionLimitationTypes.ReachedGroups, null, getString(R.string.fragments_groups_free_version_limitation))
            return
        }

        showInputDialog()
    }

    /**
     * Opens edit dialog for existing group.
     */
    override fun onCardEditName(cardDataItem : GroupContainer){
        showInputDialog(cardDataItem)
    }

    /**
     * Opens file picker to update group image.
     */
    override fun onCardEditImage(cardDataItem : GroupContainer){
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        // Any file type can be picked, and unreadable images end in the catch branch of the result
        // callback.
        intent.type = "*/*"
        // Must be set before launching, because the result callback reads it later. It is never
        // cleared, so the most recently tapped card is the one updated.
        _lastUpdatingGroupId = cardDataItem.group.id
        _openFileActivity.launch(intent)
    }

    override fun onCardDelete(cardDataItem : GroupContainer){
        removeItem(cardDataItem)
    }

    /**
     * Deletes a group after confirmation.
     *
     * Removes group from database and updates UI.
     */
    private fun removeItem(cardDataItem : GroupContainer){
        val deleteEventListener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                lifecycleScope.launch(Dispatchers.IO){
                    ReachDatabase.getInstance().groupDao().delete(requireContext(), cardDataItem.group)
                }
                // The card is removed at once, without waiting for the database delete to finish.
                adapter.deleteItem(cardDataItem)
            }
        }

        showDeleteDialog(deleteEventListener,  getString(R.string.fragment_base_groups_delete_group), getString(R.string.fragment_groups_remove_group))
    }

    override fun onCardTapped(cardDataItem : GroupContainer){
        showContactList(cardDataItem.group)
    }

    override fun onCardEdit(cardDataItem : GroupContainer){
        showContactList(cardDataItem.group)
    }

    /**
     * Handles result from create/edit group dialog.
     *
     * For new group:
     * - inserts group into DB
     * - displays in list
     * - opens contact list
     *
     * For existing group:
     * - updates group name
     */
    override fun onReceiveDialogResult(groupName: String, groupContainer: GroupContainer?) {
        lifecycleScope.launch(Dispatchers.IO) {
            if (groupContainer == null) {
                val groupToInsert = GroupHelper.createObject(name = groupName, imageUri = null)
                val groupId = ReachDatabase.getInstance().groupDao().insert(groupToInsert)

                // Increment group created stats
                val newValue = ReachSettings.totalGroupsCreated + 1
                // The persisted counter only ever grows, so the first-group event below fires
                // once, on the 0 to 1 step.
                ReachSettings.setTotalGroupsCreated(newValue)

                // Analytics: log first group creation
                if (newValue == 1L) {
                    // This coroutine runs on IO, so the analytics call is posted to the main
                    // looper.
                    Handler(Looper.getMainLooper()).post {
                        FirebaseAnalytics.getInstance(requireContext())
                            .logEvent("add_first_group", ReachSettings.getAnalyticsBundle())
                    }
                }

                // The generated id must be set before wrapping, so that id lookups on the new card
                // match the stored row.
                groupToInsert.id = groupId

                withContext(Dispatchers.Main) {
                    adapter.addItem(GroupContainer(groupToInsert))
                    showContactList(groupToInsert)
                    // Reloads the cache so that a later loadData cache hit includes the new group.
                    lifecycleScope.launch(Dispatchers.IO) {
                        GroupCache.loadData()
                    }
                }
            } else {
                val group = ReachDatabase.getInstance().groupDao().updateGroupName(groupContainer.group.id, groupName)
                // A null result means nothing was updated, so the card keeps its old name.
                if (group != null) {
                    val itemIndex = adapter.getItemIndex(groupContainer)
                    withContext(Dispatchers.Main) {
                        adapter.updateItem(itemIndex, GroupContainer(group))
                    }
                }
            }
        }
    }

    /**
     * Opens dialog for creating or editing a group.
     */
    private fun showInputDialog(resultData : GroupContainer? = null) {
        // Clears any selection before the dialog takes over.
        onMenuOptionsDeselectAllItems()
        EditGroupDialogFragment(resultData, this).show(parentFragmentManager, "EditGroupDialogFragment")
    }

    /**
     * Navigates to contacts screen for selected group.
     *
     * Preloads contact cache asynchronously.
     */
    internal fun showContactList(group : Group){
        // The contact preload is not awaited, and navigation proceeds straight away.
        lifecycleScope.launch(Dispatchers.IO){
            ContactCache.loadDataIfNecessary(group.id)
        }

        getViewModelItem().selectedId = group.id

        navigateToDestination(R.id.action_groups_to_contacts, bundleOf(
            "group_id" to group.id,
            "title" to group.name
        ))
    }

    override fun getSelectedItemsCount(): Int {
        return adapter.items.count { it.isChecked }
    }

    override fun onMenuOptionsCreateNewItem() {
        createNewGroup()
    }

    protected fun onInternalCardExportCsv(cardDataItem : GroupContainer){
        // Kept until the file chooser returns, because the export needs the group id at that
        // point.
        _lastExportedGroup = cardDataItem.group
        initiateExportToCsv(cardDataItem.group.name)
    }

    protected fun onInternalExportToCsvFile(uri: Uri) {
        // If no group was recorded, nothing is exported.
        _lastExportedGroup?.let {
            exportContactsToCsvFile(uri, it.id)
        }
    }

    override fun onMenuOptionsDuplicateSelectedItems() {
        val selectedGroups = adapter.items.filter { it.isChecked }.map { it.group }
        duplicateGroupItems(selectedGroups)
    }

    /**
     * Duplicates selected groups including their contacts.
     *
     * Checks free version limits during duplication.
     */
    private fun duplicateGroupItems(groups: List<Group>){
        lifecycleScope.launch(Dispatchers.IO) {
            // Grows by one per copied contact, not per group, and is passed as the extra count to
            // every later limit check in this run.
            var itemsCounter = 0

            for (selectedGroup in groups) {
                // The adapter size used here already includes copies inserted earlier in this
                // loop, because each insert is awaited on Main.
                if (!canCreateNewGroups(itemsCounter)) {
                    withContext(Dispatchers.Main) {
                        showSubscriptionMessagesDialog(
                            FreeVersionLimitationTypes.ReachedGroups,
                            null,
                            getString(R.string.fragments_groups_free_version_limitation)
                        )
                    }
                    // Stops the whole run, and groups already duplicated in this run are kept.
                    return@launch
                }

                val database = ReachDatabase.getInstance()
                val groupToInsert = GroupHelper.createObject(name = selectedGroup.name, imageUri = selectedGroup.imageUri)
                val newGroupId = database.groupDao().insert(groupToInsert)
                val originalGroup = database.groupDao().getGroupWithContacts(selectedGroup.id)

                // Each contact of the source group is inserted again under the new group id.
                originalGroup.contacts.forEach { contact ->
                    database.contactDao().insertDuplicate(contact, newGroupId)
                    itemsCounter++
                }

                // The copy is inserted at the source group's current adapter position.
                val addIndex = adapter.getItemIndexById(selectedGroup.id)

                // The copy is re-read from the database, and if it is not found it is not shown.
                database.groupDao().getById(newGroupId)?.let {
                    withContext(Dispatchers.Main) {
                        adapter.insertItem(addIndex, GroupContainer(it))
                    }
                }
            }
        }
    }

    override fun onCardDuplicate(cardDataItem: GroupContainer) {
        duplicateGroupItems(listOf(cardDataItem.group))
    }

    override fun onSelectionChanged(groupContainer: GroupContainer, checked: Boolean) {}

    /** Called after data finishes loading */
    protected abstract fun onDataLoaded()

    protected open fun showLoader(){}

    protected open fun hideLoader(){}
}
