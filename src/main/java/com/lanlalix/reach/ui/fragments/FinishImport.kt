/*
 * Ends an import on the main thread: it reports the result, refreshes the shown settings values
 * and then hides the loading dialog.
 */
package com.lanlalix.reach.ui.fragments

internal fun SettingsFragment.finishImport(result: Boolean) {
    showBackupResultMessage(result)
    this.updateInterfaceValues()
    this.closeLoadingDialog()
}
