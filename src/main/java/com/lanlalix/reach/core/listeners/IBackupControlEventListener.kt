/*
 * Asks the listener to restore a backup identified by file name.
 */
package com.lanlalix.reach.core.listeners

interface IBackupControlEventListener {
    fun onRestoreBackup(fileName: String)
}
