/*
 * Saves the given SMTP settings through ReachSettings; the launcher runs it on the IO dispatcher.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.models.SmtpSettings

internal suspend fun setSmtpSettingsWork(smtpSettings: SmtpSettings) {
    ReachSettings.setSmtpSettings(smtpSettings)
}
