/*
 * Stores the chosen contact sorting as the default in ReachSettings, suspending until that call
 * returns.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.sorting.ContactSortingTypes

internal suspend fun applyDefaultContactsSorting(sorting: ContactSortingTypes) {
    ReachSettings.setDefaultContactsSorting(sorting)
}
