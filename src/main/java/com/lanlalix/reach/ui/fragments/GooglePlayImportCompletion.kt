package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.helpers.BackupHelper

/**
 * Represents action which executes after import from Google Play Backup is completed.
 *
 * @param fragment Base fragment.
 * @param isBackupRestored Returns a value indicating that backup was restored.
 * @param isTextAutomationEnabled Returns a value indicating whether text automation feature was enabled.
 */
internal class GooglePlayImportCompletion(
    private val fragment: BaseFragment<*>,
    private val isBackupRestored: Boolean,
    private val isTextAutomationEnabled: Boolean
) {
    /**
     * Executes import completion action and removes enterprise import data.
     */
    suspend fun run() {
        // The loading dialog is closed before the result message appears, so the message is not
        // hidden behind it.
        fragment.closeLoadingDialog()
        fragment.showBackupResultMessage(isBackupRestored)
        // Restores the SMS automation state from the import.
        ReachSettings.setSmsAutomationState(isTextAutomationEnabled)
        BackupHelper.removeEnterpriseImportData(fragment.requireContext())
        fragment.onImportCompleted(isBackupRestored)
        // Data is reloaded last, after import completion handling and cleanup.
        fragment.onLoadData()
    }
}
