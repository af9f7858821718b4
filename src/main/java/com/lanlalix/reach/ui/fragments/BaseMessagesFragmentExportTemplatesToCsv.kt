package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.CsvTemplateProcessor
import com.lanlalix.reach.helpers.MessageHelper
import java.io.OutputStream

/**
 * Exports the messages list to the CSV format, showing an error when the export fails.
 */
internal suspend fun BaseMessagesFragment<*>.exportTemplatesToCsv(outputStream: OutputStream) {
    // A null result returns at once, so nothing is written to the stream and no error is shown.
    val messages = MessageHelper.getNonEmptyItemsAndCleanResources(requireContext(), getData()) ?: return

    val success = CsvTemplateProcessor().exportCsv(messages, outputStream)
    // The error appears only when exportCsv reports failure.
    if (!success) {
        showError(
            getString(R.string.base_messages_fragment_cannot_export_into_csv_file),
            getString(R.string.fragment_base_messages_csv_export)
        )
    }
}
