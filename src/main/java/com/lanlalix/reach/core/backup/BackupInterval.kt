package com.lanlalix.reach.core.backup

/**
 * A time span in epoch milliseconds used to group automatic backups: start exclusive, end inclusive.
 */
data class BackupInterval(val start: Long, val end: Long)
