/*
 * Shows a non-cancelable dialog embedding a web view that opens the account sign-in page, and
 * reports a completed login to its delegate. The web view stays hidden while a spinner shows until
 * its onLoaded callback fires. At that point the spinner goes away, the title is cleared and the
 * page appears. The fragment registers itself as the web view's listener, so the web view calls
 * onLogged on login. The first such call closes the dialog and notifies the delegate, and later
 * calls do nothing.
 */
package com.lanlalix.reach.ui.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.IGoogleVoiceLoginDialogListener
import com.lanlalix.reach.core.listeners.IGoogleVoiceWebViewListener
import com.lanlalix.reach.databinding.DialogGoogleVoiceLoginBinding

/**
 * The delegate may be null; then a detected login only closes the dialog.
 */
class GoogleVoiceLoginDialogFragment(
        var delegate: IGoogleVoiceLoginDialogListener? = null) : DialogFragment(), IGoogleVoiceWebViewListener {

    // ---------------------------------------------------------------------------------
    // Class constants
    // ---------------------------------------------------------------------------------

    companion object {

        const val TAG = "GoogleVoiceLoginDialogFragment"
    }

    // ---------------------------------------------------------------------------------
    // Class variables
    // ---------------------------------------------------------------------------------

    private var _dismissed = false

    // ---------------------------------------------------------------------------------
    // Class evented methods
    // ---------------------------------------------------------------------------------

    // Dialog evented methods
    // -------------------------------------------------------------------------------------

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val rootView: View = View.inflate(requireContext(), R.layout.dialog_google_voice_login, null)
        val binding = DialogGoogleVoiceLoginBinding.bind(rootView)

        // Registered before the page loads so that login callbacks reach onLogged.
        binding.webView.delegate = this
        binding.webView.visibility = View.GONE

        binding.webView.loadUrl("https://accounts.google.com/signin/v2/identifier"
                + "?service=grandcentral&passive=1209600"
                + "&continue=https%3A%2F%2Fvoice.google.com%2F"
                + "&followup=https%3A%2F%2Fvoice.google.com%2F"
                + "&flowName=GlifWebSignIn&flowEntry=ServiceLogin")

        val dialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.dialog_google_voice_header_google_voice)
                .setView(rootView)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.dialogs_close), null)
                .create()

        // Registered after create() because the callback uses the dialog to clear its title when
        // the page is ready.
        binding.webView.onLoaded {
            binding.loadingSpinner.visibility = View.GONE
            dialog.setTitle("")
            binding.webView.visibility = View.VISIBLE
        }

        return dialog
    }

    // IGoogleVoiceWebViewListener
    // -------------------------------------------------------------------------------------

    override fun onLogged() {

        // Only handle the first login notification.
        if (_dismissed == false) {

            // The dialog closes first, then the delegate is told the login succeeded.
            dismiss()
            delegate?.onGoogleVoiceLoggedIn()
            _dismissed = true
        }
    }
}
