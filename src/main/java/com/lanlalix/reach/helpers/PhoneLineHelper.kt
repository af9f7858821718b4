/*
 * Builds the phone-line choices shown in a dropdown, keeps that array in the view's tag, maps the
 * chosen text back to an index and saves that index as the default line. populatePhoneLinesControl
 * fetches the labels off the main thread with getPhoneLines, then installs them on the main looper
 * and calls back. updateSelectionAccordingNewState reads the current index before repopulating and
 * restores it in that callback. When additionalText is given it takes slot 0, so stored line
 * indices are shifted down by one.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.library.core.helpers.PackageHelper
import com.lanlalix.reach.library.core.service.ReachServiceProvider
import com.lanlalix.reach.library.core.service.models.PhoneLineModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object PhoneLineHelper {

    /**
     * Appends the optional name and number to the base label. For example, base "L1" with name
     * "Work" and number "555" gives "L1 - Work (555)", and an empty name gives "L1 (555)".
     */
    private fun populateInformation(
        phoneLine: PhoneLineModel,
        line: String
    ): String {
        var result = line
        if (phoneLine.name.isNotEmpty()) {
            result += " - ${phoneLine.name}"
        }

        if (phoneLine.number.isNotEmpty()) {
            result += " (${phoneLine.number})"
        }

        return result
    }

    suspend fun getPhoneLines(context: Context, additionalText: String? = null): Array<String> {
        val result = ArrayList<String>()
        var phoneLines: List<PhoneLineModel> = emptyList()
        // Line details are queried only when the extension package is installed. Any exception,
        // including a null output hitting !!, leaves the list empty, so the labels stay plain.
        if (PackageHelper.isExtensionPackageInstalled(context)) {
            try {
                val output =
                    ReachServiceProvider.getInstance().getSettingsPhoneLines(context)
                phoneLines = try {
                    output!!.phoneLines
                } catch (err: Exception) {
                    emptyList()
                }
            } catch (err: Exception) {
                phoneLines = emptyList()
            }
        }

        var simLine1 = context.getString(R.string.phone_line_1)
        if (phoneLines.isNotEmpty()) {
            simLine1 = populateInformation(phoneLines[0], simLine1)
        }

        var simLine2 = context.getString(R.string.phone_line_2)
        if (phoneLines.size > 1) {
            simLine2 =
                populateInformation(phoneLines[1], context.getString(R.string.phone_line_2))
        }

        if (additionalText != null) {
            result.add(additionalText)
        }

        result.add(context.getString(R.string.phone_line_default))
        result.add(simLine1)

        if (simLine2.isNotEmpty()) {
            result.add(simLine2)
        }
        return result.toTypedArray()
    }

    fun getSelectedPhoneLineIndex(
        phoneLineControl: AutoCompleteTextView,
        hasAdditionalText: Boolean = false
    ): Int {
        // A missing tag means the control was never populated, so the result is 0. Text not found
        // gives -1, or -2 with additional text. Example: with additional text at 0, picking the
        // default line at 1 returns 0.
        val lines = (phoneLineControl.tag ?: return 0) as Array<*>
        return if (hasAdditionalText) {
            lines.indexOf(phoneLineControl.text.toString()) - 1
        } else {
            lines.indexOf(phoneLineControl.text.toString())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setPhoneLineText(phoneLineControl: AutoCompleteTextView, phoneLineIndex: Int) {
        // Set defaults and prevents from having an index of -1
        val lineIndex = if (phoneLineIndex < 0) 0 else phoneLineIndex
        // Indices past the end fall back to the last entry. For example, index 5 on three entries
        // selects the third.
        val lines = phoneLineControl.tag as? Array<String> ?: return

        if (lines.isEmpty()) {
            return
        }

        if (lines.size > lineIndex) {
            phoneLineControl.setText(lines[lineIndex])
        } else {
            phoneLineControl.setText(lines.last())
        }
        (phoneLineControl as MaterialAutoCompleteTextView).setSimpleItems(lines)
    }

    fun setDefaultLine(line: Int) {
        // runBlocking waits until the IO write finishes, so the calling thread blocks until the
        // setting is stored.
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.setDefaultLine(line)
            }
        }
    }

    fun updateSelectionAccordingNewState(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        isGranted: Boolean,
        phoneLineControl: AutoCompleteTextView,
        updateDefaults: Boolean,
        additionalText: String? = null
    ) {
        if (isGranted) {
            val view = phoneLineControl as MaterialAutoCompleteTextView
            val lines = view.tag as Array<*>? ?: return
            // Read from the old tag before repopulating, because populatePhoneLinesControl resets
            // the text to the first entry.
            val selectedIndex = lines.indexOf(view.text.toString())
            populatePhoneLinesControl(
                context,
                lifecycleScope,
                view,
                additionalText,
            ) {
                setPhoneLineText(phoneLineControl, selectedIndex)
                if (updateDefaults) {
                    // Subtracts one when additional text occupies slot 0, so the stored value
                    // counts from the default line.
                    setDefaultLine(if (additionalText != null) selectedIndex - 1 else selectedIndex)
                }
            }
        } else {
            // Defaults to default line
            if (updateDefaults) {
                setDefaultLine(0)
            }
        }
    }

    fun populatePhoneLinesControl(
        context: Context,
        lifecycleScope: LifecycleCoroutineScope,
        phoneLinesControl: MaterialAutoCompleteTextView,
        additionalText: String?,
        onPopulated: () -> Unit
    ) {
        // Labels are built on IO, and view updates are posted to the main looper. onPopulated runs
        // after the tag and text are set, even if the list is empty.
        lifecycleScope.launch(Dispatchers.IO) {
            val lines = getPhoneLines(context, additionalText)
            Handler(Looper.getMainLooper()).post {
                phoneLinesControl.tag = lines
                if (lines.isNotEmpty()) {
                    phoneLinesControl.setText(lines.first())
                    phoneLinesControl.setSimpleItems(lines)
                }

                onPopulated()
            }
        }
    }
}
