/*
 * Shows the reached-contacts subscription dialog with the plain limitation message and no post
 * action, unlike the CSV import path.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.R
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes

internal fun ContactsFragment.showFreeVersionLimitation() {

    showSubscriptionMessagesDialog(
        limitationType = FreeVersionLimitationTypes.ReachedContacts,
        postAction = null,
        message = getString(R.string.fragments_contacts_free_version_limitation)
    )

}
