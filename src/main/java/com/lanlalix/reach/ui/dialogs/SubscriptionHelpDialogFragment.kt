/*
 * Shows a modal dialog with a resource title, an inflated explanatory layout as body, and one
 * close button whose null listener only dismisses it; TAG is a fixed key callers can use when
 * showing it.
 */
package com.lanlalix.reach.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R

class SubscriptionHelpDialogFragment : DialogFragment() {
    companion object {
        const val TAG = "SubscriptionHelpDialogFragment"
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The null root is deliberate because the dialog builder attaches the view itself; this is
        // why the InflateParams lint warning is suppressed.
        val contentView = View.inflate(requireContext(), R.layout.dialog_no_subscription, null)

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_no_subscription_header)
            .setView(contentView)
            .setNegativeButton(getString(R.string.dialogs_close), null)
            .create()
    }
}
