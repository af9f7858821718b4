/*
 * Returns the back stack entry's default ViewModel factory, resolving the lazy entry on the first
 * call and reusing it after that.
 */
package com.lanlalix.reach.ui.fragments

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

private class NavGraphViewModelFactoryLookup(
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = backStackEntry.value.defaultViewModelProviderFactory
}
