package com.lanlalix.reach.library.core.helpers

import android.content.Context
import android.content.pm.PackageManager
import com.lanlalix.reach.library.core.ReachConstants

object VersionHelper {
    /**
     * The app's versionName, or an empty string when it has none.
     */
    fun getVersion(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * The extension's versionName, or null when the extension isn't installed.
     */
    fun getExtensionVersion(context: Context): String? {
        return try {
            context.packageManager.getPackageInfo(ReachConstants.EXTENSION_PACKAGE, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
