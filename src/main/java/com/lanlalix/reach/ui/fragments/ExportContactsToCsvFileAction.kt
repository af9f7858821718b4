/*
 * Launches a coroutine in the given scope that reads a group's contacts with their fields from the
 * database, sorts them by the group's sorting type and writes them as CSV to the output stream.
 * When the CSV processor reports failure, a localized error is shown through the fragment.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.CsvContactProcessor
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.helpers.ContactHelper
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Export contacts to CSV file.
 *
 * @param groupId Group identifier.
 * @param outputStream Output stream.
 * @param fragment Base fragment.
 */
internal class ExportContactsToCsvFileAction(
    private val groupId: Long,
    private val outputStream: OutputStream,
    private val fragment: BaseFragment<*>,
) {
    /**
     * Export contacts.
     *
     * @param coroutineScope Coroutine scope.
     */
    fun launchIn(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            val contactFields = ReachDatabase.getInstance().contactDao().getContactsWithContactFields(groupId).toMutableList()
            val group = ReachDatabase.getInstance().groupDao().getById(groupId)
            // A missing group ends the coroutine silently: nothing is written and no error is
            // shown.
            if (group == null) {
                return@launch
            }

            ContactHelper.sortItems(contactFields, group.sortingType)
            // exportCsv returns false on failure, and that is the only case that shows the error.
            if (!CsvContactProcessor().exportCsv(contactFields, outputStream)) {
                val error = fragment.getString(R.string.base_fragment_cannot_export_into_csv_file)
                val title = fragment.getString(R.string.base_fragment_csv_export)
                fragment.showError(error, title)
            }
        }
    }
}
