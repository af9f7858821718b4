/*
 * Stores the backup attachment-embedding flag in ReachSettings, launched on the receiving scope's
 * own dispatcher rather than Dispatchers.IO.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.setEmbeddingBackupAttachmentsState(isChecked: Boolean) = launch {
    ReachSettings.setEmbeddingBackupAttachmentsState(isChecked)
}
