/*
 * Extends the base queries with an add-button check and with selecting items by their ids.
 */
package com.lanlalix.reach.ui.fragments.interfaces

interface IDeviceContactsFragment : IBaseFragment {

    // Methods

    fun canHaveAddButton(): Boolean
    fun selectItemsWithIds(ids: List<Long>)
}
