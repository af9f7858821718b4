/*
 * Decides when to check for an extension update, whether one is due, and shows a dialog offering
 * it. Version data and the time of the last request live only in memory. Callers check
 * canRequestVersionUpdate, fetch the data, then call setVersion and updateRequestTime. All of this
 * is turned off unless the extension package is installed. The dialog splits the release notes
 * into bug-fix and feature sections, and it can store a version the user chose to skip.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.server.models.ResponseVersionInformation
import com.lanlalix.reach.databinding.DialogUpdateBinding
import com.lanlalix.reach.library.core.helpers.PackageHelper
import com.lanlalix.reach.library.core.helpers.VersionHelper
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object UpdateHelper {
    /**
     * Set only by setVersion. While it is null, hasNewVersion returns false and no dialog is
     * shown.
     */
    private var versionInformation: ResponseVersionInformation? = null

    /**
     * Set only by updateRequestTime. canRequestVersionUpdate never sets it, so it keeps returning
     * true until a caller records the request.
     */
    private var versionInformationRequestedAt: Date? = null

    private fun isUpdateEnabled(context: Context): Boolean {
        return PackageHelper.isExtensionPackageInstalled(context)
    }

    fun canRequestVersionUpdate(context: Context): Boolean {
        if(!isUpdateEnabled(context)) {
            return false
        }

        if(versionInformationRequestedAt == null) {
            return true
        }

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // The cutoff is now minus 1440 minutes. If the last request was yesterday at 09:00 and it
        // is now 09:30, the cutoff of yesterday 09:30 is after it, so a new request is allowed.
        calendar.add(Calendar.MINUTE, -60 * 24) // One day

        if(calendar.time.after(versionInformationRequestedAt)) {
            return true
        }

        return false
    }

    fun updateRequestTime() {
        versionInformationRequestedAt = Date()
    }

    fun showUpdateDialog(context: Context, ignoreSkipped: Boolean) {
        if(!hasNewVersion(context, ignoreSkipped)) {
            return
        }

        // hasNewVersion has already required this value to be non-null. The local copy is the one
        // the click listener later reads.
        val versionInformation = versionInformation ?: return
        val view = View.inflate(context, R.layout.dialog_update, null)
        val binding = DialogUpdateBinding.bind(view)

        val onClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    val isSamsungDevice = DeviceHelper.isSamsungDevice()

                    // On Samsung devices the server path is used as the full URL. On other devices
                    // it is added to the fixed download host.
                    val downloadUrl = if (isSamsungDevice) {
                        versionInformation.apk.path
                    } else {
                        "https://downloads.example" + versionInformation.apk.path
                    }

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))

                    if (isSamsungDevice) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    context.startActivity(intent)
                }
                // Storing the version makes hasNewVersion return false for it whenever skipped
                // versions are not ignored. The neutral button has no branch and only closes the
                // dialog.
                DialogInterface.BUTTON_NEGATIVE -> {
                    setSkippedVersion(versionInformation.apk.version)
                }
            }
        }

        val builder = MaterialAlertDialogBuilder(context)
        builder.setView(view)
        builder.setTitle(context.getString(R.string.helper_software_update_title))
        builder.setPositiveButton(context.getString(R.string.helper_software_update_now), onClickListener)
        builder.setNegativeButton(context.getString(R.string.helper_software_update_skip_version), onClickListener)
        builder.setNeutralButton(context.getString(R.string.helper_software_update_later), onClickListener)

        val alertDialog = builder.create()
        // Without cancel, only the three buttons can close the dialog.
        alertDialog.setCancelable(false)

        val description = context.getString(R.string.dialog_extension_update_description,
            versionInformation.apk.version)

        binding.textViewDescription.text = description

        var whatsnew = versionInformation.apk.whatsnew
        val bugFixesText = "Bug fixes:\n"
        val newFeaturesText = "New features:\n"

        // The bug-fix heading is handled first and its text is cut off before features are
        // searched. For "Intro\nNew features:\nA\nBug fixes:\nB", bug fixes shows "B" and features
        // shows "A". Text before the first heading is not displayed. If the bug-fix heading came
        // first, the feature text would end up under bug fixes.
        if (whatsnew.contains(bugFixesText)) {
            val bugFixesIndex = whatsnew.indexOf(bugFixesText)
            val bugFixesDescription = whatsnew.substring(bugFixesIndex + bugFixesText.length)

            whatsnew = if(bugFixesIndex > 0) {
                // The minus one drops the single character just before the heading, normally its
                // newline.
                whatsnew.substring(0, bugFixesIndex - 1)
            } else {
                ""
            }

            binding.textViewBugFixesDescription.text = bugFixesDescription.trim()
            binding.linearLayoutBugFixes.visibility = View.VISIBLE
        } else {
            binding.linearLayoutBugFixes.visibility = View.GONE
        }

        if (whatsnew.contains(newFeaturesText)) {
            val newFeaturesIndex = whatsnew.indexOf(newFeaturesText)
            val newFeaturesDescription = whatsnew.substring(newFeaturesIndex + newFeaturesText.length)

            binding.textViewNewFeaturesDescription.text = newFeaturesDescription.trim()
            binding.linearLayoutNewFeatures.visibility = View.VISIBLE
        } else {
            binding.linearLayoutNewFeatures.visibility = View.GONE
        }

        alertDialog.show()
    }

    /**
     * runBlocking waits until the IO job has saved the setting, so the calling thread blocks for
     * that time.
     */
    private fun setSkippedVersion(version: String) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.setSkippedVersion(version)
            }
        }
    }

    fun hasNewVersion(context: Context, ignoreSkipped: Boolean): Boolean {
        if(!isUpdateEnabled(context)) {
            return false
        }

        val versionInformation = versionInformation ?: return false

        if(!ignoreSkipped && ReachSettings.getSkippedVersion() == versionInformation.apk.version) {
            return false
        }

        val currentVersion = VersionHelper.getExtensionVersion(context)

        return if (DeviceHelper.isSamsungDevice()) {
            // On Samsung devices an update is only offered for extension version 1.0.13
            currentVersion == "1.0.13"
        } else {
            // Any string difference counts as new, including a server version lower than the
            // installed one.
            currentVersion != versionInformation.apk.version
        }
    }

    /**
     * This does not update the request time; updateRequestTime must be called separately.
     */
    fun setVersion(information: ResponseVersionInformation) {
        this.versionInformation = information
    }
}
