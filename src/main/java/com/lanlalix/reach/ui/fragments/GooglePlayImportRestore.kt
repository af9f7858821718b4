/*
 * Restores an imported backup, waits until pauseTill (epoch milliseconds), then runs
 * GooglePlayImportCompletion on the main thread with the restore result and the setting read
 * beforehand.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.helpers.BackupHelper
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun BaseFragment<*>.restoreGooglePlayImport(pauseTill: Long) {
    val isEnabled = ReachSettings.isSmsAutomationEnabled(null)
    val restored = BackupHelper.restoreImportedEnterpriseBackup(requireContext())
    // Measured after the restore, so restore time counts toward the wait: with pauseTill 5000 ms
    // ahead and a 2000 ms restore, the delay is 3000 ms.
    val waitTime = pauseTill - Date().time

    // Hold the result back until pauseTill has passed
    if (waitTime > 0) {
        delay(waitTime)
    }

    withContext(Dispatchers.Main) {
        GooglePlayImportCompletion(this@restoreGooglePlayImport, restored, isEnabled).run()
    }
}
