package com.lanlalix.reach.library.core.exceptions

/**
 * Reported when the backup data is larger than the quota the backup transport allows.
 */
class BackupOnQuotaExceededException(
    val backupDataBytes: Long,
    val quotaBytes: Long
) : BaseReachException() {
    override val message: String
    get() = "Backup data of $backupDataBytes bytes exceeds the quota of $quotaBytes bytes."
}
