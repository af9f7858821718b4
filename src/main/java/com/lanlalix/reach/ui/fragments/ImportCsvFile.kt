/*
 * Parses a CSV stream into message records, saves any results through the message DAO, reloads the
 * fragment's data and reports how many were imported, or shows an error instead. The stream is
 * closed whether or not the import succeeds.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.CsvTemplateProcessor
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.library.core.exceptions.InvalidCsvMethodException
import java.io.InputStream

/**
 * Imports messages from the given csv file stream and closes the stream.
 */
internal suspend fun importCsvFile(fragment: BaseMessagesFragment<*>, fileStream: InputStream) {
    try {
        val importer = CsvTemplateProcessor()
        importer.importCsv(fragment.requireContext(), fileStream)
        var batchResult = 0
        // The DAO is called only when parsing produced rows. With none, batchResult stays 0 and
        // the zero-count plural message is still shown.
        if(importer.results.any()) {
            batchResult = ReachDatabase.getInstance()
                .messageDao()
                .createFromCsvList(importer.results)
                .importedCount
        }
        fragment.loadData()
        val message = fragment.resources.getQuantityString(R.plurals.fragment_messages_csv_imported, batchResult, batchResult)
        fragment.showMessage(message, fragment.getString(R.string.base_fragment_csv_import_header))
    }
    catch (ex: InvalidCsvMethodException) {
        fragment.showError(ex.message, fragment.getString(R.string.base_fragment_csv_import_header))
    }
    catch (ex: Exception) {
        fragment.showError(fragment.getString(R.string.base_messages_fragment_cannot_import_csv_data_file_is_corrupted_error, ex.message), fragment.getString(R.string.base_fragment_csv_import_header))
    }
    finally {
        fileStream.close()
    }
}
