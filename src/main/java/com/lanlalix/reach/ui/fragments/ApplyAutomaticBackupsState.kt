/*
 * Saves whether automatic backups are on, through one suspending ReachSettings call.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings

internal suspend fun applyAutomaticBackupsState(isChecked: Boolean) {
    ReachSettings.setAutomaticBackupsState(isChecked)
}
