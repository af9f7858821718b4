/*
 * Tests how enterprise redeem links reach the redeem dialog. EnterpriseActivity stores the code
 * from the link in MainActivity.redemptionCode and finishes; when no MainActivity is running, it
 * starts one. MainActivity then opens the redeem dialog with the code filled in and sends it to
 * the test server. Each test starts from an empty database, no stored code and a fixed device id,
 * and creates and closes the activities itself.
 */
package com.lanlalix.reach.ui.licence

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanlalix.reach.EnterpriseActivity
import com.lanlalix.reach.MainActivity
import com.lanlalix.reach.R
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.ui.fragments.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Enterprise links: EnterpriseActivity, then MainActivity's redeem dialog. Reach is started and closed here, so this doesn't use ScreenTestSupport. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseLinkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun emptyDatabaseAndServer() {
        // Gives the device a fixed ANDROID_ID.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val db = ReachDatabase.initDatabase(app)
        // Room does not allow clearAllTables on the main thread, so the call runs on the IO
        // dispatcher and blocks until it is done.
        runBlocking(Dispatchers.IO) { db.clearAllTables() }
        // The code is static and would otherwise carry over from an earlier test.
        MainActivity.redemptionCode = null
        TestAppServer.server
    }

    private fun openLink(link: String): EnterpriseActivity =
        Robolectric.buildActivity(EnterpriseActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    private fun redeemDialogOf(main: MainActivity): View {
        // The dialog fragment is looked up by tag; a null result fails the assertion below.
        val fragment = main.supportFragmentManager.findFragmentByTag("RedeemCodeDialogFragment") as DialogFragment?
        assertNotNull("the redeem dialog is open", fragment)
        return fragment!!.requireDialog().findViewById<View>(R.id.linear_layout_subscription)
    }


    @Test
    fun aLinkOpensReachWhichRedeemsTheCodeAndShowsTheRefusal() {
        // Reach was used and closed.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()

        val enterprise = openLink(ReachConstants.ENTERPRISE_REDEEM_WEBSITE_SCHEME + "ACME-2026")

        // EnterpriseActivity finishes at once and hands the code on to MainActivity.
        assertTrue(enterprise.isFinishing)
        val started = shadowOf(enterprise).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        val dialog = redeemDialogOf(main)
        assertEquals("ACME-2026", dialog.findViewById<EditText>(R.id.edit_text_redeem_code).text.toString())
        val message = dialog.findViewById<TextView>(R.id.text_view_message)
        waitUntil("the server answers") { message.visibility == View.VISIBLE }
        // The server's refusal is shown in the dialog as it arrives.
        assertEquals("Licences are not issued by this server", message.text.toString())
        // Once it is sent, the static code is cleared, so it is not redeemed a second time.
        assertNull("the code is used once", MainActivity.redemptionCode)
    }

    @Test
    fun bothLinkFormsReachEnterpriseActivityAndARunningReachTakesTheCodeOnResume() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        for (prefix in listOf(ReachConstants.ENTERPRISE_REDEEM_SCHEME, ReachConstants.ENTERPRISE_REDEEM_WEBSITE_SCHEME)) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(prefix + "CODE-7"))
            // Both link forms must resolve to EnterpriseActivity alone.
            val handlers = app.packageManager.queryIntentActivities(view, 0).map { it.activityInfo.name }
            assertEquals(prefix, listOf(EnterpriseActivity::class.java.name), handlers)

            val enterprise = openLink(prefix + "CODE-7")

            assertEquals(prefix, "CODE-7", MainActivity.redemptionCode)
            // With MainActivity running, EnterpriseActivity only stores the code and starts
            // nothing.
            assertNull("Reach is running: no second main screen", shadowOf(enterprise).nextStartedActivity)
        }

        // The code is picked up when the running MainActivity resumes, so pausing and resuming it
        // opens the dialog.
        main.pause().resume()

        val dialog = redeemDialogOf(main.get())
        assertEquals("CODE-7", dialog.findViewById<EditText>(R.id.edit_text_redeem_code).text.toString())
    }
}
