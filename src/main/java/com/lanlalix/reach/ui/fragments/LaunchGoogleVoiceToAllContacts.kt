/*
 * Launches the Google Voice contact update in the receiver scope and returns its Job without
 * waiting.
 */
package com.lanlalix.reach.ui.fragments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchGoogleVoiceToAllContacts() = launch {
    applyGoogleVoiceToAllContacts()
}
