/*
 * On each call, fetches the back stack entry for navGraphId from the fragment's NavController,
 * which throws if no such entry is on the back stack.
 */
package com.lanlalix.reach.ui.fragments

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

private class NavGraphBackStackEntryLookup(
    private val fragment: Fragment,
    private val navGraphId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
}
