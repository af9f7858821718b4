/*
 * Wraps a DeviceContact in a BaseDataContainer with a checked flag, and adds flags that mark a
 * cached entry or the search placeholder.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.views.models.BaseDataContainer

class DeviceContactContainer(
    deviceContact: DeviceContact,
    isChecked: Boolean = false,
    val isSearchItem : Boolean = false,
    var isCached: Boolean
) : BaseDataContainer<DeviceContact>(deviceContact, isChecked) {

    val deviceContact: DeviceContact
        get() = data

    companion object {
        /**
         * Builds the placeholder with id -1, empty name, prefix and lists, and null first name,
         * last name and photo; it is unchecked and not cached.
         */
        fun getSearchItem() = DeviceContactContainer(
            DeviceContact(
                -1,
                "",
                null,
                null,
                arrayListOf(),
                arrayListOf(),
                null,
                arrayListOf(),
                ""
            ), isSearchItem = true, isCached = false
        )
    }
}
