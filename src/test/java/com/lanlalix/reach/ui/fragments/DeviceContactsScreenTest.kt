/*
 * Checks the contacts-permission flow when the phone book is opened from a group's contacts and
 * the user denies access. openPhoneBook reaches the device contacts screen without granting
 * READ_CONTACTS, so the screen requests it. denyContactsPermission then answers the latest request
 * with a denial. Cancelling the dialog that follows returns to the group, while asking again and
 * being denied once more leads to the app's settings screen.
 */
package com.lanlalix.reach.ui.fragments

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.os.bundleOf
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.helpers.GroupHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceContactsScreenTest : ScreenTestSupport() {

    /** Opens the phone book from a group's contacts, as the add-contact button does. */
    private fun openPhoneBook() {
        // Only the group cache is reloaded, since the group has no contacts yet.
        val groupId = io { db.groupDao().insert(GroupHelper.createObject("Family", null)).also { GroupCache.loadData() } }
        navigate(R.id.nav_groups)
        navigate(R.id.action_groups_to_contacts, bundleOf("group_id" to groupId, "title" to "Family"))
        screen<ContactsFragment>().onFirstFloatingButtonClicked()
        idle()
        assertEquals(R.id.nav_device_contacts, currentDestinationId())
    }

    private fun denyContactsPermission() {
        // The screen must have asked for READ_CONTACTS alone, and the denial is delivered for that
        // same request code.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        idle()
    }

    @Test
    fun cancellingTheContactsPermissionGoesBackToTheGroup() {
        openPhoneBook()

        denyContactsPermission()
        // The negative button of the dialog shown after the denial cancels and leaves the phone
        // book.
        clickLatestDialogButton(DialogInterface.BUTTON_NEGATIVE)

        assertEquals(R.id.nav_contacts, currentDestinationId())
    }

    @Test
    fun aDenialAnsweredAtOnceAfterTheExplanationOpensTheAppSettings() {
        openPhoneBook()
        denyContactsPermission()

        // Asking again from the explanation; the system answers at once when it no longer asks.
        confirmLatestDialog()
        denyContactsPermission()

        // The activity started next is expected to be the app details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
