/*
 * Launches the text-attachments toggle save on the IO dispatcher and returns the Job at once.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.setTextAttachmentsStateLauncher(isChecked: Boolean) = launch(Dispatchers.IO) {
    setTextAttachmentsStateWork(isChecked)
}
