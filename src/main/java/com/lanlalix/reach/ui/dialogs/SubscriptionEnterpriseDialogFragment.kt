/*
 * Offers an enterprise subscription: the dialog shows an optional status message and lets the user
 * either open a redeem-code dialog or ask the server to restore an existing subscription. The
 * restore path hides the buttons behind a loader and calls the server on the IO dispatcher. It
 * then switches to the main thread to set the result text and reveal it. The view binding is kept
 * in a field so the helper methods can change visibility after onCreateDialog, and the fragment
 * itself is handed to the subscription provider as the redeem listener.
 */
package com.lanlalix.reach.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R
import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionDialogListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPostAction
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionRedeemListener
import com.lanlalix.reach.databinding.DialogEnterpriseSubscriptionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionEnterpriseDialogFragment(private var postAction: ISubscriptionPostAction? = null, message: String = ""):
    DialogFragment(), ISubscriptionRedeemListener {

    companion object {
        const val TAG = "SubscriptionEnterpriseDialogFragment"
    }

    /**
     * Set in onCreateDialog; until then the show helpers do nothing.
     */
    private var _dialogViewBinding: DialogEnterpriseSubscriptionBinding? = null
    /**
     * Saved under the stateMessage key in onSaveInstanceState and read back in onCreateDialog, so
     * the text survives recreation.
     */
    var message: String = message
    private val stateMessage = "message"

    override fun onAttach (context: Context)
    {
        super.onAttach(context)

        // The hosting activity must implement ISubscriptionDialogListener, or attaching fails with
        // ClassCastException.
        if (activity !is ISubscriptionDialogListener)
            throw ClassCastException("$activity must implement ISubscriptionDialogListener")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(stateMessage, message)
    }

    override fun onCreateDialog (savedInstanceState: Bundle?): Dialog
    {
        val context = requireContext()

        val dialogView = View.inflate(context, R.layout.dialog_enterprise_subscription, null)
        val dialogViewBinding = DialogEnterpriseSubscriptionBinding.bind(dialogView)
        _dialogViewBinding = dialogViewBinding

        // Restore status message
        savedInstanceState?.let {
            // A saved value replaces whatever the constructor set, including an empty string.
            if(it.containsKey(stateMessage))
                message = it.getString(stateMessage, "")
        }

        // With an empty message the TextView keeps the visibility set in the layout.
        if(message.isNotEmpty()) {
            dialogViewBinding.textViewMessage.visibility = View.VISIBLE
            dialogViewBinding.textViewMessage.text = message
        }

        // Subscribe button
        dialogViewBinding.btnSubscribe.setOnClickListener {
            onSubscribe()
        }

        // Restore Subscription button
        dialogViewBinding.btnRestoreSubscription.setOnClickListener {
            showLoader()

            // Ask the server to restore the subscription
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val result = ReachServer.restoreSubscription()
                    withContext(Dispatchers.Main) {
                        if(result) {
                            // Show redeem result
                            dialogViewBinding.textViewMessageSubscription.text = context.getString(R.string.fragment_settings_enterprise_restored)
                        } else {
                            // A false result takes the same route as an exception: the buttons
                            // come back and the text explains why.
                            showRedeemError(context.getString(R.string.fragment_settings_no_subscription_found))
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showRedeemError(e.message)
                    }
                } finally {
                    // Runs after the success branch and after both error branches, hiding the
                    // loader and showing whatever text was set.
                    withContext(Dispatchers.Main) {
                        showRedeemResults()
                    }
                }
            }
        }

        return MaterialAlertDialogBuilder(
            context
        )
            .setTitle(R.string.dialog_subscription_enterprise_header)
            .setView(dialogView)
            .setNegativeButton(getString(R.string.dialogs_close), null)
            .create()
    }

    internal fun showRedeemResults() {
        // Show results linearLayout
        _dialogViewBinding?.let {
            it.linearLayoutLoader.visibility = View.GONE
            it.textViewMessageSubscription.visibility = View.VISIBLE
        }
    }

    /**
     * A null message is shown as empty text; the loader is left for showRedeemResults to hide.
     */
    internal fun showRedeemError(message: String?) {
        // Reset form
        _dialogViewBinding?.let {
            it.linearLayoutSubscribeButtons.visibility = View.VISIBLE
            it.textViewMessageSubscription.text = message ?: ""
        }
    }

    /**
     * Hides the buttons and any earlier result while the restore request is running.
     */
    private fun showLoader() {
        // Show loader linearLayout
        _dialogViewBinding?.let {
            it.linearLayoutLoader.visibility = View.VISIBLE
            it.linearLayoutSubscribeButtons.visibility = View.GONE
            it.textViewMessageSubscription.visibility = View.GONE
        }
    }

    private fun onSubscribe() {
        // This dialog is dismissed before the redeem-code dialog opens, and it is passed on as
        // that dialog's listener.
        dismiss()

        SubscriptionFactory.getSubscriptionProvider().showEnterpriseRedeemCodeDialog(parentFragmentManager, this)
    }

    override fun onEnterpriseLicenseActivated(context: Context) {
        postAction?.let {
            // Run postAction only once
            postAction = null

            it.completeProcessing(context)
        }
    }

    /**
     * Gives holders of this ISubscriptionRedeemListener the fragment's own coroutine scope.
     */
    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }
}
