package com.lanlalix.reach.ui.fragments

import android.content.Intent

import com.lanlalix.reach.library.core.helpers.PackageHelper

internal suspend fun SettingsFragment.launchReachServiceExtension() {
    // When no launch intent is returned, nothing is started.
    PackageHelper.getExtensionLaunchIntent(requireContext())?.let { launchIntent ->
        // Asks the extension to close itself once it has been opened
        launchIntent.putExtra("close-after-launch", true)
        // CLEAR_TOP clears activities above an existing instance of the target.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(launchIntent)
    }
}
