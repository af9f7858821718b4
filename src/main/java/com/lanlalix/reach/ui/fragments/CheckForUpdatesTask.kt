package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.helpers.UpdateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks if there is new version.
 *
 * @param fragment Base fragment.
 */
internal class CheckForUpdatesTask(
    private val fragment: BaseFragment<*>,
) {
    /**
     * Checks if there is new version. And if so, display update dialog.
     */
    suspend fun run() {
        val information = ReachServer.getLatestExtensionVersionInformation()
        // A missing response or empty version leaves nothing to compare, so return before
        // setVersion and keep the stored version.
        if (information == null || information.apk.version == "") {
            return
        }

        UpdateHelper.setVersion(information)
        if (UpdateHelper.hasNewVersion(fragment.requireContext(), false)) {
            // The dialog is UI work, so it is shown on the main thread whatever dispatcher run()
            // was called on.
            withContext(Dispatchers.Main) {
                UpdateHelper.showUpdateDialog(fragment.requireContext(), false)
            }
        }
    }
}
