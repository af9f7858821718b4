/*
 * Robolectric tests of the first start through StartScreens. With no groups, the app ends on the
 * groups screen. With one group, it stays on messages, shows the drawer header and the version
 * footer, opens the drawer from the toolbar button and reaches settings from the drawer.
 */
package com.lanlalix.reach

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.lanlalix.reach.helpers.GroupHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunWithoutGroupsGoesOnToGroups() {
        // The database is empty, so there are no groups.
        val activity = StartScreens.start()

        // Without groups, the start moves on to the groups screen.
        assertEquals(R.id.nav_groups, StartScreens.currentDestination(activity))
    }

    @Test
    fun theMessagesScreenShowsAndTheDrawerOpensEachScreen() {
        // The group is inserted before the activity starts, so the start stays on messages.
        val activity = StartScreens.start { it.groupDao().insert(GroupHelper.createObject("Team", null)) }

        assertEquals(R.id.nav_messages, StartScreens.currentDestination(activity))
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals(View.VISIBLE, header.findViewById<TextView>(R.id.textViewSubtitle).visibility)
        val footer = activity.findViewById<NavigationView>(R.id.nav_view_version_footer).getHeaderView(0)
        // Compared exactly, so this string must change whenever the app's version name changes.
        assertEquals("v1.2.51", footer.findViewById<TextView>(R.id.text_view_version).text.toString())

        // The navigation button is found by comparing its drawable by identity with the toolbar's
        // navigation icon, then clicked.
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.top_app_bar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it is ImageButton && it.drawable === toolbar.navigationIcon }.performClick()
        // Advances the drawer's slide, which Robolectric does not draw by itself.
        StartScreens.idle(activity)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        // Taps Settings through the drawer, just as the start runner opens each screen.
        StartScreens.openFromDrawer(activity, R.id.nav_settings)
        assertEquals(R.id.nav_settings, StartScreens.currentDestination(activity))
    }
}
