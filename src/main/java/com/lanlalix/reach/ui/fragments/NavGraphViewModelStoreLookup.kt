/*
 * Returns the ViewModelStore of the lazily resolved back stack entry, so ViewModels kept there are
 * scoped to that entry.
 */
package com.lanlalix.reach.ui.fragments

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

private class NavGraphViewModelStoreLookup(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = backStackEntry.value.viewModelStore
}
