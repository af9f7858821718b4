/*
 * Builds one row for a saved backup. It inflates component_backup_item into itself, labels the
 * restore button with the backup's last-modified time, and shows the template, group and contact
 * counts. When restore is tapped, it reports the backup's file name to the delegate.
 */
package com.lanlalix.reach.ui.controls

import android.content.Context
import android.widget.LinearLayout

import com.lanlalix.reach.R
import com.lanlalix.reach.core.backup.models.BackupInformation
import com.lanlalix.reach.core.listeners.IBackupControlEventListener
import com.lanlalix.reach.databinding.ComponentBackupItemBinding

import java.text.SimpleDateFormat
import java.util.Locale

class BackupItem(
    context: Context,
    backupInformation: BackupInformation,
    delegate: IBackupControlEventListener
) :
    LinearLayout(context) {

    init {
        val inflatedView = inflate(context, R.layout.component_backup_item, this)
        ComponentBackupItemBinding.bind(inflatedView).run {
            val backupInformationMetadata = backupInformation.information

            val dateTimeStamp = backupInformation.lastModified

            // The fixed pattern and US locale give month/day/year with a 12-hour time and an AM/PM
            // marker, whatever the device language.
            val sdf = SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US)
            val updated = sdf.format(dateTimeStamp)

            btnRestore.text = context.getString(R.string.backup_item_backup, updated)

            // The three counts are turned into strings first, so the resource's placeholders get
            // string arguments in the order templates, groups, contacts.
            textViewDescription.text = context.getString(
                R.string.backup_item_messages_groups_and_contacts,
                backupInformationMetadata.totalTemplates.toString(),
                backupInformationMetadata.totalGroups.toString(),
                backupInformationMetadata.totalContacts.toString()
            )

            // The delegate gets only the file name, not the whole BackupInformation.
            btnRestore.setOnClickListener { delegate.onRestoreBackup(backupInformation.fileName) }
        }
    }
}
