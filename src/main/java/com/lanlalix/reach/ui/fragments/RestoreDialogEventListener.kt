/*
 * Listens for a restore choice from the backup list, closes its dialog, then passes the chosen
 * file name to the settings fragment's import.
 */
package com.lanlalix.reach.ui.fragments

import androidx.appcompat.app.AlertDialog

import com.lanlalix.reach.core.listeners.IBackupControlEventListener

internal class RestoreDialogEventListener(
    private val dialog: AlertDialog,
    private val fragment: SettingsFragment
) : IBackupControlEventListener {
    override fun onRestoreBackup(fileName: String) {
        dialog.dismiss()
        fragment.onImportFromAutoBackup(fileName)
    }
}
