/*
 * Stores the text-attachments toggle state through ReachSettings.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

internal suspend fun setTextAttachmentsStateWork(isChecked: Boolean) {
    ReachSettings.setTextAttachmentsState(isChecked)
}
