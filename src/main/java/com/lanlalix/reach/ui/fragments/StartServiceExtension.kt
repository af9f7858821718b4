/*
 * Starts the extension's launch activity when PackageHelper finds one, flagged to clear the
 * activities above it; if no intent is found, nothing happens.
 */
package com.lanlalix.reach.ui.fragments

import android.content.Intent
import com.lanlalix.reach.library.core.helpers.PackageHelper

fun BaseFragment<*>.launchExtensionIfAvailable() {
    PackageHelper.getExtensionLaunchIntent(requireContext())?.let { intent ->
        intent.putExtra("close-after-launch", true)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
