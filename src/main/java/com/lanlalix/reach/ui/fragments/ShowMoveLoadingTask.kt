package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ShowMoveLoadingTask(private val fragment: ContactsFragment) {
    /**
     * Switches to the main dispatcher to open the fragment's loading dialog, suspending the caller
     * until it returns.
     */
    suspend fun execute() {
        withContext(Dispatchers.Main) {
            fragment.showLoadingDialog()
        }
    }
}
