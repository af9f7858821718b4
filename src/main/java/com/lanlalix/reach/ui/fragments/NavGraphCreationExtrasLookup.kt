/*
 * Supplies ViewModel creation extras from the given producer when one is set; only otherwise does
 * it resolve the lazy back stack entry and use its default extras.
 */
package com.lanlalix.reach.ui.fragments

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

private class NavGraphCreationExtrasLookup(
    private val extrasProducer: (() -> CreationExtras)?,
    private val backStackEntry: Lazy<NavBackStackEntry>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: backStackEntry.value.defaultViewModelCreationExtras
}
