/*
 * Refreshes the Google Voice views from the login flag and the client's user email.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.google.voice.GoogleVoiceClient

internal suspend fun SettingsFragment.updateGoogleVoiceStateWork(isLoggedIn: Boolean, client: GoogleVoiceClient) {
    updateGoogleVoiceElementsVisibility(isLoggedIn, client.userEmail)
}
