/*
 * Starts the extension's launch activity with a close-after-launch extra; does nothing when no
 * launch intent is found.
 */
package com.lanlalix.reach.core.workers

import android.content.Context
import android.content.Intent

import com.lanlalix.reach.library.core.helpers.PackageHelper

suspend fun checkOrLaunchServiceLambda(context: Context) {
    val launchIntent = PackageHelper.getExtensionLaunchIntent(context)

    launchIntent?.let {
        it.apply {
            putExtra("close-after-launch", true)
            // NEW_TASK allows starting from a non-activity context.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(it)
    }
}
