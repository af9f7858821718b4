/*
 * Backup agent whose key-value backup and restore do nothing; full backup is left to the
 * platform's default behaviour. After a restore completes, it writes a restored flag through
 * BackupHelper. When backup data exceeds the quota, it reports both byte counts to Crashlytics.
 */
package com.lanlalix.reach

import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.app.backup.FullBackupDataOutput
import android.os.ParcelFileDescriptor
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.helpers.BackupHelper
import com.lanlalix.reach.library.core.exceptions.BackupOnQuotaExceededException

class ReachBackupAgent: BackupAgent() {

    override fun onBackup(
        oldState: ParcelFileDescriptor?,
        data: BackupDataOutput?,
        newState: ParcelFileDescriptor?,
    ) { }

    override fun onRestore(
        data: BackupDataInput?,
        appVersionCode: Int,
        newState: ParcelFileDescriptor?
    ) { }

    override fun onRestoreFinished() {
        BackupHelper.createRestoredFlag(applicationContext)
        super.onRestoreFinished()
    }

    override fun onFullBackup(data: FullBackupDataOutput?) {
        super.onFullBackup(data)
    }

    override fun onQuotaExceeded(backupDataBytes: Long, quotaBytes: Long) {
        super.onQuotaExceeded(backupDataBytes, quotaBytes)
        // Wrapping the two sizes in an exception lets Crashlytics record them as a non-fatal
        // report without crashing the backup.
        val exception = BackupOnQuotaExceededException(backupDataBytes, quotaBytes)
        FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
