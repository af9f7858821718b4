/*
 * Shows the device's contacts for one group so the user can add one or several of them, filtered
 * by search text, destination type or device contact group. onViewCreated registers the permission
 * result, menu and adapter, reads the group id and counts that group's existing contacts. onStart
 * requests read permission, and onLoadData enables loading and restarts the adapter's loader. Card
 * taps and menu actions change the adapter's selection and then go through updateDataset to
 * refresh the list and toolbar. Unlicensed users may have at most 8 contacts in total, counting
 * those already in the group.
 */
package com.lanlalix.reach.ui.fragments

import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.MenuCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.DeviceContactContainer
import com.lanlalix.reach.core.listeners.ICardDeviceContactsEventListener
import com.lanlalix.reach.core.menus.OptionsMenuDeviceContactsProvider
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.models.SubscriptionSelectionPostActionModel
import com.lanlalix.reach.core.views.models.FilterModel
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes
import com.lanlalix.reach.databinding.FragmentDeviceContactsBinding
import com.lanlalix.reach.helpers.LogHelper
import com.lanlalix.reach.ui.adapters.DeviceContactsViewAdapter
import com.lanlalix.reach.ui.fragments.interfaces.IDeviceContactsFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Passes itself to the adapter as the card event listener, and exposes the current search text and
 * filters through the IDeviceContactsFragment getters.
 */
class DeviceContactsFragment :
    BaseRecyclerViewFragment<FragmentDeviceContactsBinding>(R.layout.fragment_device_contacts),
    ICardDeviceContactsEventListener<DeviceContactContainer>, IDeviceContactsFragment {
    private lateinit var _adapter: DeviceContactsViewAdapter

    // local
    private var _selectedTypeFilter: DestinationTypes? = null
    /**
     * Index in _groupFilters of the last fixed type entry. Every entry after it is a device
     * contact group; with the three fixed entries this is 2.
     */
    private var _groupFilterPosition: Int = 0
    /**
     * Filter popup entries, rebuilt by collectAdditionalFilters; an entry's list index becomes its
     * menu item id.
     */
    private var _groupFilters: ArrayList<FilterModel> = ArrayList()

    // main
    var _groupId: Long = 0
    /**
     * Number of contacts the group already holds, counted once in onViewCreated and added to the
     * selection count for the free-version limit.
     */
    var _groupItemsCount = 0
    /**
     * Set only by loadData; until then loadContacts returns without loading.
     */
    private var _hasLoadPermissions = false
    /**
     * Makes updateDataset rebuild the filter list only on its first call.
     */
    private var _isGroupsPopulated = false
    /**
     * Current search text; empty means no search.
     */
    private var _contactFilter: String = ""
    /**
     * Name of the selected group filter; empty means no group filter is active.
     */
    private var _selectedGroupFilter: String = ""
    /**
     * Kept so updateToolbarButtons can refresh the toolbar items of this provider.
     */
    private var _menuProvider: OptionsMenuDeviceContactsProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceContactsBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * @see androidx.fragment.app.Fragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogHelper.debugLog("DeviceContactsFragment::onViewCreated()")

        super.onViewCreated(view, savedInstanceState)

        // Registration happens here, before onStart calls requestContactsReadPermissions.
        registerContactsReadActivityResults()

        createOptionsMenu()

        initUserInterface()

        // requireArguments throws when the fragment has no arguments; a missing "group_id" key
        // gives 0.
        _groupId = requireArguments().getLong("group_id")

        // runBlocking waits for the count, so _groupItemsCount is set before onViewCreated returns
        // and before any selection limit check uses it.
        runBlocking {
            launch {
                _groupItemsCount =
                    ReachDatabase.getInstance().contactDao().countByGroupId(_groupId)
            }
        }
    }

    override fun onPause() {
        LogHelper.debugLog("DeviceContactsFragment::onPause()")

        super.onPause()

        // Stores the scroll position, which loadContacts restores after its next reload.
        saveState(binding.recyclerView.layoutManager, null)
    }

    private fun createOptionsMenu() {
        // Built from the option menu resource and kept in _menuProvider for later toolbar updates.
        val provider =
            OptionsMenuDeviceContactsProvider(
                R.menu.fragment_device_contacts_option_menu, this,
                this
            )
        setMenuProvider(provider)
        _menuProvider = provider
    }

    override fun onStart() {
        LogHelper.debugLog("DeviceContactsFragment::onStart()")

        super.onStart()

        // Runs every time the fragment starts, so permission is requested again after returning
        // from another screen.
        requestContactsReadPermissions()
    }

    override fun onLoadData() {
        loadData()
    }

    private fun loadData() {
        LogHelper.debugLog("DeviceContactsFragment::loadData()")

        // The flag must be set before loadContacts, which returns early without it.
        _hasLoadPermissions = true

        loadContacts()

        collectAdditionalFilters()
    }

    /**
     * prepare user interface
     */
    private fun initUserInterface() {
        // The LoaderManager is scoped to this fragment, so the adapter's loader follows the
        // fragment's lifecycle.
        _adapter = DeviceContactsViewAdapter(this, requireContext(), LoaderManager.getInstance(this))

        initRecyclerView(_adapter, binding.recyclerView, binding.viewEmpty)

        // The loader stays visible until onDataSourceLoaded hides it.
        onDataSourceLoading()
    }

    /**
     * Shows the empty text and hides the loader once a load has finished.
     */
    override fun onDataSourceLoaded() {
        binding.linearLayoutEmptyText.visibility = View.VISIBLE
        binding.partLoader.linearLayoutLoader.visibility = View.GONE
    }

    override fun onDataSourceLoading() {
        binding.linearLayoutEmptyText.visibility = View.GONE
        binding.partLoader.linearLayoutLoader.visibility = View.VISIBLE
    }

    /**
     * Entries are "all" (menu group 0), then "text" and "email" (both menu group 1), then the
     * device group names.
     */
    private fun collectAdditionalFilters() {
        val filterTypes = ArrayList<FilterModel>()

        // add filter types
        filterTypes.add(FilterModel(getString(R.string.filter_type_all), 0))
        filterTypes.add(FilterModel(getString(R.string.filter_type_text), 1))
        filterTypes.add(FilterModel(getString(R.string.filter_type_email), 1))

        // get filter group names
        _groupFilterPosition = filterTypes.size - 1

        // Group names are appended after index 2, so any menu item id above _groupFilterPosition
        // means a group.
        filterTypes.addAll(DeviceContactsProvider(requireContext()).getGroupNames())

        _groupFilters = filterTypes
    }

    /**
     * load contacts
     * @param isSearchRequest whether the reload was triggered by a search
     */
    private fun loadContacts(
        isSearchRequest: Boolean = false
    ) {
        // NOT permitted to access the contacts data
        if (!_hasLoadPermissions) {
            // A search or filter change made before this point only updates the stored value; the
            // load in loadData then uses it.
            return
        }

        // fragment not active
        if (!isViewValid()) {
            // Skips the reload when the view is no longer valid.
            return
        }

        // restart loader
        _adapter.restartLoader(isSearchRequest)

        // restore scroll state
        restoreState(binding.recyclerView.layoutManager, null)
    }

    override fun onResume() {
        LogHelper.debugLog("DeviceContactsFragment::onResume()")

        // The selected ids are copied before super.onResume and reapplied after it, then the list
        // is refreshed.
        val selectedItems = _adapter.getSelectedIds().toList()

        super.onResume()

        // restore selection
        _adapter.selectItemsWithIds(selectedItems)

        // refresh view
        updateDataset()
    }

    /**
     * event call when the card have been tapped
     */
    override fun onCardTapped(
        cardDataItem: DeviceContactContainer
    ) {
        // selection active
        if (getSelectedItemsCount() > 0) {
            // While a selection exists, a tap toggles the card with animation instead of opening
            // the contact.
            setCheckedState(cardDataItem, !cardDataItem.isChecked, shouldAnimate = true)

            updateDataset()
        } else {
            // add single device contact
            addSingleDeviceContact(cardDataItem.deviceContact.id)
        }
    }

    /**
     * add a single device contact
     */
    private fun addSingleDeviceContact(deviceContactId: Long) {
        // The preferred type is null when "all" or a group filter is active.
        navigateToDestination(R.id.action_device_contacts_to_selected_contact, bundleOf(
            "group_id" to _groupId,
            "device_contact_id" to deviceContactId,
            "preferred_destination_type" to _selectedTypeFilter
        ))
    }

    override fun getSelectedItemsCount(): Int {
        return _adapter.getSelectedItemsCount()
    }

    override fun getItemsCount(): Int {
        return _adapter.itemCount
    }

    /**
     * event call when the card have been long tapped
     */
    override fun onCardLongTapped(cardDataItem: DeviceContactContainer) {
        // A long tap always asks for the checked state; setCheckedState may still refuse it
        // because of the free-version limit.
        setCheckedState(cardDataItem, true)

        // refresh view
        updateDataset()
    }

    /**
     * event call when the back button has been clicked
     */
    override fun onBackButtonClicked() {
        // Back only clears an existing selection; with nothing selected it does nothing here.
        if (getSelectedItemsCount() > 0) {
            onMenuOptionsDeselectAllItems()
        }
    }

    /**
     * update adapter content
     */
    private fun updateDataset() {
        // The whole list is redrawn, then the selection count is passed on for the menu options
        // and the toolbar items are refreshed.
        _adapter.notifyDataSetChanged()

        // update menu options
        updateSelection(getSelectedItemsCount())

        // update toolbar buttons
        updateToolbarButtons()

        // collect other filters
        if (!_isGroupsPopulated) {
            _isGroupsPopulated = true
            // This rebuild happens once, in addition to the one done in loadData.
            collectAdditionalFilters()
        }
    }

    private fun updateToolbarButtons() {
        _menuProvider?.updateToolbarItems()
    }

    /**
     * event for clicking on "Unselect all Items" option menu
     */
    override fun onMenuOptionsDeselectAllItems() {
        // unselect
        _adapter.deselectAllItems()

        // refresh view
        updateDataset()
    }

    /**
     * event for clicking on "Select all Items" option menu
     */
    override fun onMenuOptionsSelectAllItems() {
        // The license state decides how far selectAllItems may go; a false result shows the
        // upgrade dialog with no post-action, and the list is refreshed either way.
        if (!_adapter.selectAllItems(SubscriptionFactory.getSubscriptionProvider().isLicenseValid())) {
            showSubscriptionMessagesDialog(
                FreeVersionLimitationTypes.ReachedContacts,
                null,
                getString(R.string.fragment_device_contacts_subscription_upgrade_message)
            )
        }

        // refresh view
        updateDataset()
    }

    /**
     * update is-checked state for the provided card item
     * @param item card item
     * @param isChecked indicating whether the element is checked
     * @param shouldAnimate indicating whether the card item should be animated
     * @param postActionModel model containing actions to be performed when subscription is valid
     * @return if a specific card item has been respected the "subscription" state
     */
    private fun setCheckedState(
        item: DeviceContactContainer,
        isChecked: Boolean,
        shouldAnimate: Boolean = false,
        postActionModel: SubscriptionSelectionPostActionModel? = null
    ): Boolean {
        // not respecting selection limitation
        if (!SubscriptionFactory.getSubscriptionProvider().isLicenseValid()
            && isChecked
            && !item.isChecked
            && getSelectedItemsCount() + _groupItemsCount >= 8) {

            // Only checking an unchecked card without a license is limited. With 5 contacts in the
            // group and 3 selected, 3 + 5 = 8 ≥ 8 and the tap is refused; with 2 selected, 7 < 8
            // and the third is allowed. Unchecking is never limited. The post-action defaults to
            // this card's contact id.
            val actionModel =
                postActionModel
                    ?: SubscriptionSelectionPostActionModel(this, listOf(item.deviceContact.id))

            showSubscriptionMessagesDialog(
                FreeVersionLimitationTypes.ReachedContacts,
                actionModel,
                getString(R.string.fragment_device_contacts_subscription_upgrade_message)
            )

            // On refusal the adapter state is left unchanged.
            return false
        }

        _adapter.setCheckedState(item, isChecked)

        if (shouldAnimate) {
            // The animation flag is only ever set here, never cleared.
            item.shouldAnimate = true
        }

        return true
    }

    /**
     * event for clicking on "+" option menu
     */
    override fun onMenuOptionsCreateNewItem() {
        val bundle = bundleOf(
            "group_id" to _groupId,
            "preferred_destination_type" to _selectedTypeFilter
        )

        val selectedIds = _adapter.getSelectedIds().toLongArray()

        // Exactly one selected contact opens the single contact screen; any other count, zero
        // included, opens the list screen with the id array.
        if (selectedIds.size == 1) {
            addSingleDeviceContact(selectedIds[0])
        } else {
            bundle.putLongArray("device_contact_ids", selectedIds)

            navigateToDestination(
                R.id.action_device_contacts_to_selected_contact_list, bundle
            )
        }

        // The selection is cleared after navigating, whichever screen was chosen.
        onMenuOptionsDeselectAllItems()
    }

    /**
     * event call when the search text has been changed by the user
     * @param text search text
     */
    override fun onSearchTextChanged(text: String) {
        // Unchanged text does not reload the list.
        if (text != _contactFilter) {
            _contactFilter = text

            loadContacts(true)
        }
    }

    /**
     * select items with the provided "ids"
     * @param ids contact IDs which should be marked as selected
     */
    override fun selectItemsWithIds(ids: List<Long>) {
        // Merges the given ids into the current selection, keeping the existing order and skipping
        // duplicates: current [3, 7] with [7, 9] gives [3, 7, 9].
        val itemIds = _adapter.getSelectedIds().toMutableList()

        ids.forEach {
            if (!itemIds.contains(it)) {
                itemIds.add(it)
            }
        }

        _adapter.selectItemsWithIds(itemIds)

        updateDataset()
    }

    /**
     * The add button is offered only while at least one contact is selected.
     */
    override fun canHaveAddButton(): Boolean {
        return getSelectedItemsCount() > 0
    }

    /**
     * event for clicking on "+" button
     */
    override fun onMenuOptionsAdd() {
        onMenuOptionsCreateNewItem()
    }

    /**
     * Uses the action bar menu resource and this fragment as its handler.
     */
    override fun createActionBarMenuProvider(): MenuProvider {
        return OptionsMenuDeviceContactsProvider(
            R.menu.fragment_device_contacts_action_bar_menu, this,
            this
        )
    }

    /**
     * event for clicking on "Filter" option menu
     */
    override fun onMenuOptionsFilter() {
        showFilterMenu()
    }

    /**
     * show filter menu
     */
    private fun showFilterMenu() {
        // The anchor is looked up in the activity's views; when it is absent, no popup is shown.
        val anchorView = requireActivity().findViewById<View>(R.id.toolbar_action_filter)

        anchorView?.let {
            val popup = PopupMenu(requireContext(), it)

            var index = 0
            val menu = popup.menu
            // Dividers separate the menu groups, so the type entries stand apart from "all" and
            // the device groups.
            MenuCompat.setGroupDividerEnabled(menu, true)

            (popup.menu as MenuBuilder?)?.setOptionalIconsVisible(true)

            // Each item's id is its index in _groupFilters, which the click listener maps back to
            // a filter.
            _groupFilters.forEach { group ->
                val item = menu.add(group.groupId, index, 0, group.name)

                // mark the currently active filter
                if ((index == 0 && _selectedTypeFilter == null && _selectedGroupFilter == "")
                    || group.name == _selectedGroupFilter
                    || (index == 1 && _selectedTypeFilter == DestinationTypes.SMS)
                    || (index == 2 && _selectedTypeFilter == DestinationTypes.EMAIL)
                ) {
                    // Only the active filter gets the check icon; index 0 counts as active when
                    // neither a type nor a group is set.
                    item.icon = InsetDrawable(
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.baseline_check_24
                        ), 0
                    )
                }

                index++
            }

            popup.setOnMenuItemClickListener { menuItem ->
                val selectedItemId = menuItem.itemId

                // With _groupFilterPosition at 2, id 1 gives SMS, id 2 gives EMAIL, and id 0 or
                // any group id clears the type.
                _selectedTypeFilter = if (selectedItemId >= 1 && selectedItemId < _groupFilterPosition + 1) {
                    if (selectedItemId == 1) DestinationTypes.SMS else DestinationTypes.EMAIL
                } else {
                    null
                }

                // in case the user selected a group
                _selectedGroupFilter = if (selectedItemId > _groupFilterPosition) {
                    // The group filter is the menu title, so choosing a type clears the group and
                    // choosing a group clears the type.
                    menuItem.title.toString()
                } else {
                    ""
                }

                // Reloads as a non-search request.
                loadContacts()

                // Returning true marks the click as handled.
                true
            }

            popup.show()
        }
    }

    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    /**
     * Returns an empty string when no group filter is active.
     */
    override fun getFilterGroupName(): String {
        return _selectedGroupFilter
    }

    override fun getFilterType(): DestinationTypes? {
        return _selectedTypeFilter
    }

    override fun getSearchText(): String {
        return _contactFilter
    }
}
