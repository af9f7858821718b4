/*
 * Lets the user activate an enterprise license through ReachServer, either by submitting a typed
 * redemption code or by restoring an existing subscription. Both paths first switch to a loading
 * view with showRedeemLoader and run the server call in the listener's lifecycle scope. Back on
 * the main thread, success shows a message and notifies the listener, while failure restores the
 * input controls with an error through showRedeemError. In every case the spinner is then hidden
 * by showRedeemResults. A code given to setRedemptionCode before the dialog resumes is filled in
 * and submitted automatically in onResume. Because onDestroy clears the binding and dialog
 * references, every helper checks them for null first.
 */
package com.lanlalix.reach.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R
import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionRedeemListener
import com.lanlalix.reach.databinding.DialogRedeemCodeBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The listener supplies the coroutine scope that both server calls run in, and it receives the
 * activation callback on success.
 */
class RedeemCodeDialogFragment(private val listener: ISubscriptionRedeemListener) : DialogFragment() {
    private var _binding: DialogRedeemCodeBinding? = null
    private var _dialog: AlertDialog? = null
    /**
     * Holds a pending code until onResume consumes it. It is reset there so that a later resume
     * does not submit the same code again.
     */
    private var _redemptionCode: String? = null

    companion object {
        const val TAG = "RedeemCodeDialogFragment"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_redeem_code, null)
        val binding = DialogRedeemCodeBinding.bind(view).also { _binding = it }

        val builder = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.dialog_redeem_title)
            setView(view)
            setNegativeButton(getString(R.string.dialogs_close), null)
        }

        val dialog = builder.create().also { _dialog = it }

        // Until a request starts, only the code field and the two buttons are visible.
        binding.progressBar.visibility = View.GONE
        binding.textViewMessage.visibility = View.GONE
        binding.btnActivate.setOnClickListener {
            onActivate()
        }
        binding.btnRestoreSubscription.setOnClickListener {
            showRedeemLoader()
            listener.getLifecycleScope().launch {
                try {
                    // A false result goes to the error branch, which shows the no-subscription
                    // message and brings the field and buttons back.
                    if (ReachServer.restoreSubscription()) {
                        withContext(Dispatchers.Main) {
                            binding.textViewMessage.text = getString(R.string.fragment_settings_enterprise_restored)
                            binding.textViewMessage.visibility = View.VISIBLE
                            listener.onEnterpriseLicenseActivated(requireContext())
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            showRedeemError(getString(R.string.fragment_settings_no_subscription_found))
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showRedeemError(e.message)
                    }
                } finally {
                    // Always hide the progress bar once the request is done
                    withContext(Dispatchers.Main) { showRedeemResults() }
                }
            }
        }

        return dialog
    }

    private fun onActivate() {
        val binding = _binding ?: return
        val dialog = _dialog ?: return
        showRedeemLoader()

        // Surrounding whitespace is trimmed, so " ABC " is sent as "ABC".
        val redemptionCode = binding.editTextRedeemCode.text.toString().trim()

        listener.getLifecycleScope().launch {
            try {
                // A normal return counts as success, and any thrown Exception has its message
                // shown as the error.
                ReachServer.redeemEnterpriseCode(requireContext(), redemptionCode)
                withContext(Dispatchers.Main) {
                    binding.textViewMessage.text = getString(R.string.fragment_settings_enterprise_activated)
                    dialog.setTitle(getString(R.string.fragment_settings_enterprise_activated_title_success))
                    binding.textViewMessage.visibility = View.VISIBLE
                    listener.onEnterpriseLicenseActivated(requireContext())
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { showRedeemError(e.message) }
            } finally {
                // This runs after both success and failure. After a success the field and buttons
                // stay hidden, which leaves only the message and the close button.
                withContext(Dispatchers.Main) { showRedeemResults() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        _dialog = null
    }

    override fun onResume() {
        super.onResume()

        _redemptionCode?.let { redeemCode ->
            _binding?.editTextRedeemCode?.setText(redeemCode)
            _redemptionCode = null
            // The field is filled first because onActivate reads the code from the text field
            // rather than from this value.
            onActivate()
        } ?: run {
            // Focus the code field and open the keyboard once the dialog is on screen
            Handler(Looper.getMainLooper()).postDelayed({
                // The binding may already be cleared if the dialog is destroyed during the 200 ms
                // delay, so nothing runs in that case.
                _binding?.let { binding ->
                    binding.editTextRedeemCode.requestFocus()
                    val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    inputMethodManager?.showSoftInput(binding.editTextRedeemCode, InputMethodManager.SHOW_IMPLICIT)
                }
            }, 200)
        }
    }

    private fun showRedeemResults() {
        _binding?.let {
            it.progressBar.visibility = View.GONE
            it.editTextRedeemCode.error = null
        }
    }

    private fun showRedeemError(message: String?) {
        _binding?.let {
            // A null exception message is shown as an empty string, both as the field error and in
            // the message text.
            val message = message ?: ""
            it.btnActivate.visibility = View.VISIBLE
            it.btnRestoreSubscription.visibility = View.VISIBLE
            it.textInputLayout.visibility = View.VISIBLE
            it.editTextRedeemCode.error = message
            it.textViewMessage.text = message
            it.textViewMessage.visibility = View.VISIBLE
        }
    }

    private fun showRedeemLoader() {
        _binding?.let {
            it.textViewMessage.visibility = View.GONE
            it.textInputLayout.visibility = View.GONE
            it.btnActivate.visibility = View.GONE
            it.btnRestoreSubscription.visibility = View.GONE
            it.progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * The code only takes effect if it is set before the next onResume.
     */
    fun setRedemptionCode(code: String?) {
        _redemptionCode = code
    }
}
