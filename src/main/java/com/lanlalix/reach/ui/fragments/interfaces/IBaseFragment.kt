/*
 * Declares the item counts and the failure check that list fragments expose to callers.
 */
package com.lanlalix.reach.ui.fragments.interfaces

interface IBaseFragment {

    // Properties

    fun getItemsCount(): Int
    fun getSelectedItemsCount(): Int

    // Methods

    fun hasFailedItems(): Boolean
}
