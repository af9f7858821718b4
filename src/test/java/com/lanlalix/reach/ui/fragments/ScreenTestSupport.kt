package com.lanlalix.reach.ui.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.content.DialogInterface
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lanlalix.reach.MainActivity
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.ReachDatabase
import extension.ExtensionServer
import java.net.BindException
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Starts MainActivity on an empty database and drives the screens of ui/fragments through the
 * nav host, the way the drawer and the screens' own actions do.
 */
abstract class ScreenTestSupport {
    protected lateinit var activity: MainActivity

    @Before
    fun startOnEmptyDatabase() {
        val app = RuntimeEnvironment.getApplication()
        // A device always has an ANDROID_ID; Robolectric's settings provider starts without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // The database is a process-wide singleton, so each test starts by emptying it.
        val db = ReachDatabase.initDatabase(app)
        // The group cache is process-wide as well.
        runBlocking(Dispatchers.IO) { db.clearAllTables(); GroupCache.loadData() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    protected val db: ReachDatabase get() = ReachDatabase.getInstance()

    protected fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    protected fun idle() = ShadowLooper.idleMainLooper()

    /** Lets work that the last step started on other threads post its results, as a user's pause would. */
    protected fun settle() = repeat(15) { idle(); Thread.sleep(20) }

    protected fun navigate(destinationId: Int, args: Bundle? = null) {
        navHost().navController.navigate(destinationId, args)
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Fragment> screen(): T = navHost().childFragmentManager.primaryNavigationFragment as T

    protected fun currentDestinationId(): Int? = navHost().navController.currentDestination?.id

    private fun navHost() =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    protected fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    protected fun clickLatestDialogButton(which: Int) {
        (latestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    protected fun confirmLatestDialog() = clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)

    /** Answers the document picker the screen opened last, as if the user chose [uri]. */
    protected fun pickDocument(uri: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

}

/** Work started on Dispatchers.IO finishes on its own threads; this waits for its result. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out waiting until $what")
}

/** The extension app's stand-in, answering only [token]; the port may still be held by a closing one. */
fun openExtensionServer(token: String): ExtensionServer {
    val keystore = Paths.get("stubs/extension/keystore.p12")
    val end = System.currentTimeMillis() + 20000
    while (true) {
        try {
            return ExtensionServer(ExtensionServer.PORT, keystore, token)
        } catch (e: BindException) {
            if (System.currentTimeMillis() > end) throw e
            Thread.sleep(200)
        }
    }
}
