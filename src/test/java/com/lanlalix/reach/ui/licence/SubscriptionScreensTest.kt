/*
 * Exercises the upgrade dialog opened from the navigation drawer header, either with the provider
 * SubscriptionFactory builds itself or with a TestBillingProvider installed. Each test opens the
 * dialog, waits for the error or the product layout, then checks layouts, header labels, the
 * provider's recorded requests or the next dialog. The installed provider lives in a static field,
 * so it is cleared after every test.
 */
package com.lanlalix.reach.ui.licence

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanlalix.reach.R
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.databinding.DialogSubscriptionBinding
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.ui.fragments.GroupsFragment
import com.lanlalix.reach.ui.fragments.ScreenTestSupport
import com.lanlalix.reach.ui.fragments.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreensTest : ScreenTestSupport() {

    @Before
    fun startServer() {
        TestAppServer.server
    }

    @After
    fun dropBillingStandIn() = TestBillingProvider.install(null)

    private fun header() = activity.binding.navView.getHeaderView(0)

    /** Taps Upgrade in the drawer header and returns the dialog's views. */
    private fun openUpgrade(): DialogSubscriptionBinding {
        header().findViewById<TextView>(R.id.textViewUpgrade).performClick()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("SubscriptionDialogFragment") as DialogFragment?
        assertNotNull("the subscription dialog is open", fragment)
        // Binds from the parent of linearLayoutLoader, which must sit directly under the dialog
        // layout's root.
        return DialogSubscriptionBinding.bind(fragment!!.requireDialog().findViewById<View>(R.id.linearLayoutLoader).parent as View)
    }

    @Test
    fun withoutPlayStoreTheUpgradeDialogOffersARetry() {
        // No provider is installed here, so SubscriptionFactory builds its own, and the test
        // expects it to end in the error layout.
        val dialog = openUpgrade()
        waitUntil("billing answers unavailable") { dialog.linearLayoutError.visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.linearLayoutSubscription.visibility)

        dialog.btnRetry.performClick()
        // Retry switches back to the loader and hides the error at once, before billing answers
        // again.
        assertEquals(View.VISIBLE, dialog.linearLayoutLoader.visibility)
        assertEquals(View.GONE, dialog.linearLayoutError.visibility)
        waitUntil("billing answers unavailable again") { dialog.linearLayoutError.visibility == View.VISIBLE }
    }

    @Test
    fun subscribingAsksTheStoreForTheChosenProduct() {
        // Kept in a local so its subscribeRequests can be read, and paid = false makes subscribe
        // post onError.
        val store = TestBillingProvider(paid = false).also { TestBillingProvider.install(it) }
        val dialog = openUpgrade()
        waitUntil("the products are shown") { dialog.linearLayoutSubscription.visibility == View.VISIBLE }
        // 9.00 € is the annual price this provider lists, and the assertion message is the
        // button's actual text.
        assertTrue(dialog.btnSubscribeAnnual.text.toString(), dialog.btnSubscribeAnnual.text.contains("9.00 €"))

        dialog.btnSubscribeAnnual.performClick()
        idle()

        assertEquals(listOf("test_annual"), store.subscribeRequests)
        // No purchase: the buttons come back with the error, and the header stays free.
        assertTrue(dialog.textViewError.isShown)
        assertTrue(dialog.linearLayoutSubscribeButtons.isShown)
        assertEquals(View.VISIBLE, header().findViewById<View>(R.id.textViewUpgrade).visibility)
    }

    @Test
    fun restoringWhenTheStoreFindsNoPurchaseOpensTheHelp() {
        // With paid = false, getPurchasedSubscriptions leaves the licence unset but still posts
        // onReady, and the dialog answers by opening the help dialog.
        TestBillingProvider.install(TestBillingProvider(paid = false))
        val dialog = openUpgrade()
        waitUntil("the products are shown") { dialog.linearLayoutSubscription.visibility == View.VISIBLE }

        dialog.btnRestoreSubscription.performClick()
        idle()

        assertNotNull(activity.supportFragmentManager.findFragmentByTag("SubscriptionHelpDialogFragment"))
        assertEquals(View.VISIBLE, dialog.linearLayoutSubscribeButtons.visibility)
    }

    @Test
    fun aPaidSubscriptionLiftsTheGroupLimit() {
        // Inserts groups G0 and G1 inside io and reloads GroupCache, so the group list starts with
        // two entries.
        io { repeat(2) { db.groupDao().insert(GroupHelper.createObject("G$it", null)) }; GroupCache.loadData() }
        // paid = true makes subscribe mark the licence valid before onCompleted is posted, and the
        // header checks below depend on that.
        TestBillingProvider.install(TestBillingProvider(paid = true))
        val dialog = openUpgrade()
        waitUntil("the products are shown") { dialog.linearLayoutSubscription.visibility == View.VISIBLE }

        dialog.btnSubscribeMonthly.performClick()
        idle()
        assertEquals(View.VISIBLE, dialog.textViewSubscribed.visibility)
        assertEquals(View.VISIBLE, header().findViewById<View>(R.id.textViewSubtitleUnlimited).visibility)
        assertEquals(View.GONE, header().findViewById<View>(R.id.textViewUpgrade).visibility)

        navigate(R.id.nav_groups)
        val groups: GroupsFragment = screen()
        waitUntil("the groups are listed") { groups.getItemsCount() == 2 }
        // With two groups already listed, tapping the first floating button must open the edit
        // dialog for a third.
        groups.onFirstFloatingButtonClicked()
        idle()
        assertNotNull("a third group may be named", groups.parentFragmentManager.findFragmentByTag("EditGroupDialogFragment"))
    }
}
