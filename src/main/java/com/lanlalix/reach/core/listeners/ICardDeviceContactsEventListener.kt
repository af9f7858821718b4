/*
 * Lets a device-contacts list read the current search text, filter type, group name and coroutine
 * scope from its host. It also reports search changes, data-source loading states, taps and long
 * taps.
 */
package com.lanlalix.reach.core.listeners

import androidx.lifecycle.LifecycleCoroutineScope
import com.lanlalix.reach.core.database.enums.DestinationTypes

interface ICardDeviceContactsEventListener<T> :
    ICardLongTapEventListener<T>,
    ICardTapEventListener<T> {
    fun onSearchTextChanged(text: String)
    fun onDataSourceLoading()
    fun onDataSourceLoaded()
    fun getSearchText(): String
    /**
     * Returns null when no destination type filter is chosen.
     */
    fun getFilterType(): DestinationTypes?
    fun getFilterGroupName(): String
    fun getLifecycleScope(): LifecycleCoroutineScope

}
