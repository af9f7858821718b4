/*
 * Drives the redeem-code dialog opened from the settings screen against the local app server. It
 * checks the message shown for a refused code, an empty code and a restore that finds no licence.
 * Each test opens the dialog, taps one button, then waits until the message view is visible before
 * reading its text.
 */
package com.lanlalix.reach.ui.licence

import android.view.View
import androidx.fragment.app.DialogFragment
import com.lanlalix.reach.R
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.databinding.DialogRedeemCodeBinding
import com.lanlalix.reach.ui.fragments.ScreenTestSupport
import com.lanlalix.reach.ui.fragments.SettingsFragment
import com.lanlalix.reach.ui.fragments.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RedeemCodeTest : ScreenTestSupport() {

    @Before
    fun startServer() {
        // Only reads TestAppServer.server, so whatever its first access sets up is in place before
        // any dialog button is tapped.
        TestAppServer.server
    }

    /** Settings → Redeem code; returns the dialog's views. */
    private fun openRedeemDialog(): DialogRedeemCodeBinding {
        navigate(R.id.nav_settings)
        val settings: SettingsFragment = screen()
        settings.binding.partRedeemCode.btnRedeemCode.performClick()
        // Lets the dialog's queued show transaction run, since the fragment cannot be found by tag
        // until it has.
        idle()
        val fragment = settings.parentFragmentManager.findFragmentByTag("RedeemCodeDialogFragment") as DialogFragment?
        assertNotNull("the redeem dialog is open", fragment)
        // The binding is bound to the parent of linear_layout_subscription, so that view must sit
        // directly under the dialog layout's root.
        return DialogRedeemCodeBinding.bind(fragment!!.requireDialog().findViewById<View>(R.id.linear_layout_subscription).parent as View)
    }

    /**
     * Both local and server errors end in textViewMessage becoming visible, so one wait serves
     * every test.
     */
    private fun DialogRedeemCodeBinding.waitForAnswer() =
        waitUntil("the server answers") { textViewMessage.visibility == View.VISIBLE }

    @Test
    fun aCodeTheServerRefusesShowsItsReason() {
        val dialog = openRedeemDialog()
        dialog.editTextRedeemCode.setText("ACME-2026")

        dialog.btnActivate.performClick()
        dialog.waitForAnswer()

        // This is the refusal text the app server sends for every redeem call, and the activate
        // button stays visible so another code can be tried.
        assertEquals("Licences are not issued by this server", dialog.textViewMessage.text.toString())
        assertEquals(View.VISIBLE, dialog.btnActivate.visibility)
    }

    @Test
    fun anEmptyCodeIsRefused() {
        val dialog = openRedeemDialog()

        // The code field is left untouched, so the empty-code message is expected without typing
        // anything.
        dialog.btnActivate.performClick()
        dialog.waitForAnswer()

        assertEquals(activity.getString(R.string.redeem_code_cannot_be_empty), dialog.textViewMessage.text.toString())
    }

    @Test
    fun restoringAnEnterpriseLicenceTheServerDoesNotKnowSaysNoneWasFound() {
        val dialog = openRedeemDialog()

        dialog.btnRestoreSubscription.performClick()
        dialog.waitForAnswer()

        // The expected text is the app's own string, not a message from the server.
        assertEquals(activity.getString(R.string.fragment_settings_no_subscription_found), dialog.textViewMessage.text.toString())
    }
}
