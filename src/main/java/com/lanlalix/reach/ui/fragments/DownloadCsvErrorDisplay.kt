package com.lanlalix.reach.ui.fragments

import android.view.View
import com.lanlalix.reach.databinding.DialogImportCsvPcMacBinding

/**
 * Displays download CSV error.
 *
 * @param exception Exception.
 * @param dialogViewBinding Dialog view binding.
 */
internal class DownloadCsvErrorDisplay(
    private val exception: Exception,
    private val dialogViewBinding: DialogImportCsvPcMacBinding,
) {
    /**
     * Shows error.
     */
    fun show() {
        val message = exception.message

        // If the exception has no message, the text view shows empty text.
        dialogViewBinding.textViewMessage.visibility = View.VISIBLE
        dialogViewBinding.textViewMessage.text = message
        // Leaves the loading state so the import button can be used again.
        dialogViewBinding.btnImport.visibility = View.VISIBLE
        dialogViewBinding.progressBar.visibility = View.GONE
    }
}
