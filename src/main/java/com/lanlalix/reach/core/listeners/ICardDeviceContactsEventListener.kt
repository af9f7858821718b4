package com.lanlalix.reach.core.listeners

import androidx.lifecycle.LifecycleCoroutineScope
import com.lanlalix.reach.core.database.enums.DestinationTypes

/**
 * Besides callbacks, the implementer supplies the current search text, the filters and a
 * lifecycle-bound coroutine scope.
 */
interface ICardDeviceContactsEventListener<T> :
    ICardLongTapEventListener<T>,
    ICardTapEventListener<T> {
    fun onSearchTextChanged(text: String)
    fun onDataSourceLoading()
    fun onDataSourceLoaded()
    val searchText: String
    val filterType: DestinationTypes
    val filterGroupName: String
    val lifecycleScope: LifecycleCoroutineScope

}
