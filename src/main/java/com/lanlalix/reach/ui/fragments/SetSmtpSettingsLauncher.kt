/*
 * Starts a coroutine on the IO dispatcher that saves the SMTP settings, returning its Job without
 * waiting.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.SmtpSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.setSmtpSettingsLauncher(smtpSettings: SmtpSettings) = launch(Dispatchers.IO) {
    setSmtpSettingsWork(smtpSettings)
}
