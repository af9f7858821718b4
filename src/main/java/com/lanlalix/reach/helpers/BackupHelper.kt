/*
 * Keeps backup zip files and a restore marker in a fixed "shared-backups" folder under the app's
 * private files directory. For enterprise import, saveAsEnterpriseImport stores an incoming stream
 * as the import file, hasImportedEnterpriseBackup checks that this file is non-empty, and
 * restoreImportedEnterpriseBackup passes its contents to BackupController. For export,
 * BackupController's output is written to the export file, and that File is returned. The remove
 * methods delete these files afterwards, and the restored flag is a one-shot marker:
 * createRestoredFlag creates it and isRestored reports it and deletes it.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import com.lanlalix.reach.core.backup.BackupController
import com.lanlalix.reach.library.core.helpers.PackageHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.io.copyTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object BackupHelper {
    private const val BACKUP_FILE_IMPORT = "backup_import.zip"
    private const val BACKUP_FILE_EXPORT = "backup_export.zip"
    private const val BACKUP_RESTORED_FLAG = "reach_restored.flag"

    const val BACKUP_EXTENSION = "zip"

    /*
     * GENERIC
     */

    private fun getSharedBackupFolder(context: Context): File {
        // Do not change this folder location; the Enterprise backup import/export relies on it.
        val sharedBackupFolder = File(context.filesDir, "shared-backups")

        // Called on every lookup, so each caller gets a folder that exists; the result is ignored,
        // so an existing folder is fine.
        sharedBackupFolder.mkdirs()

        return sharedBackupFolder
    }

    /*
     * ENTERPRISE
     */

    suspend fun saveAsEnterpriseImport(context: Context, stream: InputStream) {
        withContext(Dispatchers.IO) {
            val importBackupFile = File(getSharedBackupFolder(context), BACKUP_FILE_IMPORT)

            FileHelper.overwriteFile(importBackupFile)

            // This stream replaces the file's contents; use closes it after the copy, but the
            // caller's input stream stays open.
            val fos = FileOutputStream(importBackupFile)
            fos.use { stream.copyTo(it) }
        }
    }

    fun hasImportedEnterpriseBackup(context: Context): Boolean {
        val importBackupFile = File(getSharedBackupFolder(context), BACKUP_FILE_IMPORT)
        // A zero-byte file counts as no import, so an empty leftover is never restored.
        return importBackupFile.exists() && importBackupFile.length() > 0
    }

    fun restoreImportedEnterpriseBackup(context: Context): Boolean {
        // Throws FileNotFoundException when no import file exists, so check
        // hasImportedEnterpriseBackup first.
        val inputStream = FileInputStream(File(getSharedBackupFolder(context), BACKUP_FILE_IMPORT))

        var success = false
        // runBlocking waits for its launched child, so success is set before the stream is closed
        // and the value is returned.
        runBlocking {
            launch {
                success = BackupController.getInstance().import(context, inputStream)
            }
        }

        inputStream.close()

        return success
    }

    suspend fun exportToEnterprise(context: Context): File {
        val exportBackupFile = File(getSharedBackupFolder(context), BACKUP_FILE_EXPORT)

        FileHelper.overwriteFile(exportBackupFile)

        // runBlocking holds the calling thread until the IO-dispatched export returns, so the file
        // is written before it is returned.
        runBlocking {
            withContext(Dispatchers.IO) {
                val fos = FileOutputStream(exportBackupFile, false)
                BackupController.getInstance().export(context, fos, true)
            }
        }

        return exportBackupFile
    }

    // Google Play version
    fun isGooglePlayVersionAvailable(context: Context): Boolean =
            PackageHelper.isPackageInstalled("com.lanlalix.reach", context.packageManager)

    fun removeEnterpriseExportData(context: Context) {
        val file = File(getSharedBackupFolder(context), BACKUP_FILE_EXPORT)

        // A missing file is a no-op, and the delete result is ignored.
        if (file.exists()) file.delete()
    }

    fun removeEnterpriseImportData(context: Context) {
        val file = File(getSharedBackupFolder(context), BACKUP_FILE_IMPORT)

        if (file.exists()) file.delete()
    }

    fun isRestored(context: Context): Boolean {
        val file = File(getSharedBackupFolder(context), BACKUP_RESTORED_FLAG)

        val exists = file.exists()

        // Reading the flag deletes it, so only the first call after createRestoredFlag returns
        // true.
        if (exists) file.delete()

        return exists
    }

    fun createRestoredFlag(context: Context) {
        val file = File(getSharedBackupFolder(context), BACKUP_RESTORED_FLAG)

        FileHelper.overwriteFile(file)
    }
}
