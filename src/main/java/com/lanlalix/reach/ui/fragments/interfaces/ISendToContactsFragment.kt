/*
 * Adds an edit-mode flag, a request to show the upgrade dialog and an edit event whose contact
 * container may be null.
 */
package com.lanlalix.reach.ui.fragments.interfaces

import com.lanlalix.reach.core.database.models.ContactContainer

interface ISendToContactsFragment : IBaseFragment {

    // Properties

    fun isEditModeActive(): Boolean

    // Methods

    fun showUpgradeDialog()

    // Events

    fun onEditContact(contactContainer: ContactContainer?)
}
