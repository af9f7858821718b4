package com.lanlalix.reach

import android.os.Looper
import android.provider.Settings
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.navigation.NavigationView
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.ReachDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts MainActivity as Android does on a device whose database is empty (the device's ANDROID_ID
 * set, the app server stand-in running), and walks the drawer. Shared by the start test and the
 * README's start runner.
 */
object StartScreens {
    /** The drawer's items, in the drawer's order. */
    val drawerItems = listOf(
        R.id.nav_messages, R.id.nav_messages_draft, R.id.nav_messages_paused, R.id.nav_messages_sent,
        R.id.nav_groups, R.id.nav_settings, R.id.nav_help, R.id.nav_contact_us,
        R.id.nav_terms_of_use, R.id.nav_privacy_policy
    )

    fun start(prepare: suspend (ReachDatabase) -> Unit = {}): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        TestAppServer.server
        // The database and the group cache live as long as the process; each start begins empty.
        runBlocking(Dispatchers.IO) { ReachDatabase.initDatabase(app).apply { clearAllTables(); prepare(this) } }
        GroupCache::class.java.getDeclaredField("shouldNavigateToGroups").apply { isAccessible = true }.set(GroupCache, false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** Opens the drawer and taps the item, as a user does; the screen changes once the drawer has closed. */
    fun openFromDrawer(activity: MainActivity, itemId: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        idle(activity)
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        idle(activity)
    }

    fun currentDestination(activity: MainActivity): Int? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination?.id

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Runs two seconds of frames: the main looper, and the drawer's slide, which a device advances
     * from each frame's drawing and Robolectric does not draw.
     */
    fun idle(activity: MainActivity) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            drawer.computeScroll()
        }
    }
}
