/*
 * Restores a backup from the stream on the caller's context, closes the stream, then passes the
 * boolean result to finishImport.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.backup.BackupController
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsFragment.importFromStream(inputStream: InputStream) {
    val result = BackupController.getInstance().import(requireContext(), inputStream)

    inputStream.close()
    // finishImport touches views and closes the dialog directly, so the whole call is moved to
    // Dispatchers.Main.
    withContext(Dispatchers.Main) {
        this@importFromStream.finishImport(result)
    }
}
