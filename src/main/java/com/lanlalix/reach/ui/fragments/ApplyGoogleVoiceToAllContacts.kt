/*
 * Runs the contact DAO's Google Voice update on the ReachDatabase singleton, as one suspending
 * call.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.ReachDatabase

internal suspend fun applyGoogleVoiceToAllContacts() {
    ReachDatabase.getInstance().contactDao().updateAllContactsToUseGoogleVoice()
}
