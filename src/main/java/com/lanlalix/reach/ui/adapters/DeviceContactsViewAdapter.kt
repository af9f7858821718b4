/*
 * Shows device contacts from a cursor in a list whose position 0 is a fixed search row, with
 * cursor row i appearing at position i + 1. Creating the adapter starts a load at once.
 * onCreateLoader reads the search text and filters from the listener, and onLoadFinished stores
 * the cursor and tells the list what changed. Search reloads get range notifications against the
 * count captured before the reload, and other loads refresh everything. Binding first shows a
 * light contact from the cursor and, unless it is cached, fetches the full contact off the main
 * thread. Selection is a list of contact ids kept apart from the cursor, so it is not cleared on
 * reload and is applied again on each bind.
 */
package com.lanlalix.reach.ui.adapters

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.DeviceContactContainer
import com.lanlalix.reach.core.listeners.ICardDeviceContactsEventListener
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.ui.holders.DeviceContactsViewHolder

import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceContactsViewAdapter(
    private var cardEventListener: ICardDeviceContactsEventListener<DeviceContactContainer>,
    private val context: Context,
    private val loaderManager: LoaderManager
) : BaseAdapter<DeviceContactsViewHolder, DeviceContactContainer>(),
    LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Null until the first load finishes and again after a loader reset.
     */
    private var cursor: Cursor? = null
    /**
     * The first load uses initLoader and later ones use restartLoader, so loader id 0 is created
     * once and then rerun.
     */
    private var isLoaderInitialized: Boolean = false
    /**
     * Set by restartLoader and cleared at the end of onLoadFinished. It chooses range
     * notifications over a full refresh and keeps the search row visible while a search loads.
     */
    private var isSearchRequest: Boolean = false
    /**
     * Item count taken when a search reload starts, used as the baseline for the range
     * notifications.
     */
    private var itemCountBeforeSearch: Int = 0
    private val selectedIds: MutableList<Long> = mutableListOf()

    /**
     * While a non-search load runs, getItemCount reports 0. It also gates onDataSourceLoaded so
     * that it follows a loading signal.
     */
    private var isLoading: Boolean = false

    init {
        isLoading = true
        // isSearchRequest is still false here, so the first load is a full one. Without the
        // read-contacts permission no loader starts, isLoading stays true and the list stays
        // empty.
        restartLoader(isSearchRequest = isSearchRequest)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceContactsViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_device_contact, parent, false)

        return DeviceContactsViewHolder(
            view,
            cardEventListener
        )
    }

    override fun onBindViewHolder(holder: DeviceContactsViewHolder, position: Int) {
        // The first row is the search item; cursor rows follow it
        val cursorPos = position - 1

        if (cursorPos < 0) {
            holder.configureWith(DeviceContactContainer.getSearchItem())
            return
        }

        // A new provider is made on every bind.
        val provider = DeviceContactsProvider(context)
        val simpleContact = provider.getSimpleContactFromCursor(cursor, cursorPos)
        holder.configureWith(updateCheckedState(simpleContact))

        // Cached contacts are already complete, so no second fetch is needed.
        if (simpleContact.isCached) {
            return
        }

        cardEventListener.getLifecycleScope().launch {
            withContext(Dispatchers.IO) {
                provider.getFullContactById(simpleContact.deviceContact.id, simpleContact.deviceContact.namePrefix)
                    ?.let { contact ->
                        withContext(Dispatchers.Main) {
                            // The holder may be recycled while the fetch runs. If it was bound at
                            // 5 and now shows 12, the fetched contact is dropped.
                            if (holder.adapterPosition == position) {
                                holder.configureWith(updateCheckedState(contact))
                            }
                        }
                    }
            }
        }
    }

    /**
     * Changes the passed instance in place and returns it for chaining.
     */
    fun updateCheckedState(simpleContact: DeviceContactContainer): DeviceContactContainer {
        simpleContact.setCheckedState(selectedIds.contains(simpleContact.deviceContact.id))

        return simpleContact
    }

    /**
     * While a non-search load runs the count is 0. A cursor with 10 rows gives 11. A search with
     * no cursor yet gives 1, the search row alone.
     */
    override fun getItemCount(): Int {
        if (isLoading && !isSearchRequest) {
            return 0
        }

        if (cursor != null) {
            return cursor!!.count + 1
        }

        if (isSearchRequest) {
            return 1
        }

        return 0
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // Search reloads neither signal loading nor hide the list, so typing does not blank it.
        if (!isSearchRequest) {
            cardEventListener.onDataSourceLoading()
            isLoading = true
        }

        return DeviceContactsProvider(context)
            .getSimpleCursorLoader(
                cardEventListener.getSearchText(),
                cardEventListener.getFilterType(),
                cardEventListener.getFilterGroupName()
            )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (isLoading) {
            cardEventListener.onDataSourceLoaded()
        }

        isLoading = false
        cursor = data

        // Before 11 and after 4: positions 1–3 change and 7 items are removed from position 4.
        // After 15: positions 1–10 change and 4 are inserted at 11. Position 0 is never notified,
        // so the search row is not rebound.
        if (isSearchRequest) {
            val newItemCount = itemCount

            notifyItemRangeChanged(1, min(itemCountBeforeSearch, newItemCount) - 1)

            if (newItemCount > itemCountBeforeSearch) {
                notifyItemRangeInserted(itemCountBeforeSearch, newItemCount - itemCountBeforeSearch)
            } else if (newItemCount < itemCountBeforeSearch) {
                notifyItemRangeRemoved(newItemCount, itemCountBeforeSearch - newItemCount)
            }
        } else {
            notifyDataSetChanged()
        }

        // Resets the flag so the next load is full unless restartLoader says otherwise.
        isSearchRequest = false
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The reset loader's cursor must no longer be used, so the list falls back to the
        // no-cursor count.
        cursor = null

        notifyDataSetChanged()
    }

    fun restartLoader(isSearchRequest: Boolean) {
        this.isSearchRequest = isSearchRequest

        if (this.isSearchRequest) {
            // The count must be read before the flag changes how loading is counted, and before
            // the new cursor arrives.
            itemCountBeforeSearch = itemCount
        }

        val provider = DeviceContactsProvider(context)

        if (provider.hasReadContactsPermission()) {
            if (isLoaderInitialized) {
                loaderManager.restartLoader(0, null, this)
            } else {
                loaderManager.initLoader(0, null, this)

                isLoaderInitialized = true
            }
        }
    }

    fun getSelectedItemsCount(): Int {
        return selectedIds.count()
    }

    fun deselectAllItems() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    fun selectItemsWithIds(ids: List<Long>) {
        selectedIds.clear()
        selectedIds.addAll(ids)

        notifyDataSetChanged()
    }

    /**
     * Only updates the id list and sends no notification, so the caller keeps the holder in sync.
     * The checks keep each id at most once.
     */
    fun setCheckedState(item: DeviceContactContainer, checked: Boolean) {
        if (selectedIds.contains(item.deviceContact.id) && !checked) {
            selectedIds.remove(item.deviceContact.id)
        } else if (!selectedIds.contains(item.deviceContact.id) && checked) {
            selectedIds.add(item.deviceContact.id)
        }
    }

    /**
     * A null cursor returns true with nothing changed. Without a valid license the limit counts
     * every selected id, including ones from earlier calls. With 3 selected and 20 unselected
     * rows, rows 0–4 are added, row 5 sees 8 ids and the method returns false.
     */
    fun selectAllItems(licenseValid: Boolean): Boolean {
        if (cursor == null) {
            return true
        }

        var selectionSucceeded = true

        for (i in 0 until (cursor?.count ?: 0)) {
            if (!licenseValid && selectedIds.count() >= 8) {
                selectionSucceeded = false
                break
            }

            val provider = DeviceContactsProvider(context)
            val simpleContact = provider.getSimpleContactFromCursor(cursor, i)

            if (!selectedIds.contains(simpleContact.deviceContact.id)) {
                selectedIds.add(simpleContact.deviceContact.id)
            }
        }

        notifyDataSetChanged()

        return selectionSucceeded
    }

    /**
     * Returns the live backing list, so callers see later selection changes.
     */
    fun getSelectedIds(): List<Long> {
        return selectedIds
    }
}
