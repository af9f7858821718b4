/*
 * Opens the user's email app with a feedback message pre-filled with reference lines for the
 * device ID, app version, device model and, when set, the user ID. The single function builds the
 * body from settings and build properties, then starts a send intent; if that fails, it shows a
 * dialog instead.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.library.core.helpers.VersionHelper

object ContactReachHelper {

    /**
     * Any exception from building or starting the intent is caught and shown as a dialog, so
     * callers do not need to handle errors.
     */
    fun createEmail(context: Context) {

        try {
            val contactReachGuid = ReachSettings.userId
            val androidId = ReachSettings.androidId

            val appVersion = VersionHelper.getVersion(context)
            val phoneManufacturer = Build.MANUFACTURER
            val phoneModel = Build.MODEL
            val sdkVersion = Build.VERSION.SDK_INT
            val phoneInformation = "$phoneManufacturer ($phoneModel, SDK: $sdkVersion)"
            // The leading blank lines leave room for the user's own text above the reference
            // block.
            var message = "\n\n\n\n"
            message += "# Leave this information here for reference\n"
            message += "# Device ID: $androidId\n"
            message += "# App Version: $appVersion\n"
            message += "# Device Information: $phoneInformation\n"
            // The user ID line is left out when the id is null or empty.
            message += if (contactReachGuid.isNullOrEmpty()) {
                ""
            } else {
                "# User ID: $contactReachGuid\n"
            }

            // ACTION_SENDTO with a mailto data URI limits handlers to email apps; the recipient,
            // subject and body are passed as extras.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(
                    Intent.EXTRA_EMAIL, arrayOf("feedback@app.example")
                )
                putExtra(
                    Intent.EXTRA_TEXT, message
                )
                putExtra(
                    Intent.EXTRA_SUBJECT, "Reach App Feedback"
                )
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }

            context.startActivity(intent)

        } catch (e: Exception) {
            DialogHelper.showMessage(
                context,
                "Cannot find the default email application. Please send an email to: feedback@app.example",
                "Mail App not Found"
            )
        }
    }
}
