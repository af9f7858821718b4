/*
 * Lets code running on a background coroutine hide the settings fragment's loading dialog by
 * switching to the main thread first.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsFragment.closeLoadingDialogOnMain() {
    withContext(Dispatchers.Main) {
        closeLoadingDialog()
    }
}
