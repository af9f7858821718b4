/*
 * Checks whether a package, or the fixed extension package, is installed, and fetches its launch
 * intent. Lookup failures become false or null instead of exceptions.
 */
package com.lanlalix.reach.library.core.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.lanlalix.reach.library.core.ReachConstants

object PackageHelper {
    fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isExtensionPackageInstalled (context: Context): Boolean {
        return PackageHelper.isPackageInstalled(ReachConstants.EXTENSION_PACKAGE, context.packageManager)
    }

    fun getExtensionLaunchIntent (context: Context): Intent? {
        return PackageHelper.getLaunchIntent(ReachConstants.EXTENSION_PACKAGE, context.packageManager)
    }

    fun getLaunchIntent (packageName: String, packageManager: PackageManager): Intent?
    {
        // Returns null both when the package has no launcher activity and when the lookup throws
        // any exception.
        return try {
            packageManager.getLaunchIntentForPackage(packageName)
        }
        catch (e: Exception)
        {
            null
        }
    }
}
