/*
 * Writes a backup of the app's data to the given stream, then closes the stream and hides the
 * loading dialog.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.BackupController
import java.io.OutputStream

internal suspend fun SettingsFragment.exportToStream(outputStream: OutputStream) {
    // Attachments go into the backup only when the ReachSettings flag is on.
    BackupController.getInstance().export(requireContext(), outputStream, ReachSettings.isEmbedBackupAttachmentsEnabled)
    // The stream is closed here, not by the caller.
    outputStream.close()
    this.closeLoadingDialogOnMain()
}
