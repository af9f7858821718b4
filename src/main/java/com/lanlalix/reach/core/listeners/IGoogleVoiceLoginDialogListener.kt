/*
 * Notifies the listener that Google Voice login succeeded in the dialog.
 */
package com.lanlalix.reach.core.listeners

interface IGoogleVoiceLoginDialogListener {
    fun onGoogleVoiceLoggedIn()
}
