package com.lanlalix.reach.ui.licence

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lanlalix.reach.core.subscription.BaseReachSubscriptionProvider
import com.lanlalix.reach.core.subscription.IReachSubscriptionProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionInformationListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPurchaseListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionReadyListener
import com.lanlalix.reach.core.subscription.models.SubscriptionProduct
import com.samsung.android.sdk.iap.lib.vo.ProductVo

/**
 * Test-only billing stand-in: a store that is reachable and offers the two products. A purchase
 * goes through only when the test that builds it says [paid]; otherwise the store reports no
 * purchase, as a cancelled payment does. It lives in the tests alone and is put into
 * SubscriptionFactory by [install].
 */
class TestBillingProvider(private val paid: Boolean) : BaseReachSubscriptionProvider() {
    val subscribeRequests = mutableListOf<String>()

    override fun getMonthlySubscriptionId() = "test_monthly"
    override fun getAnnualSubscriptionId() = "test_annual"

    override fun getSubscriptions(context: Context, listener: ISubscriptionInformationListener) {
        val products = listOf(SubscriptionProduct(ProductVo("test_monthly", "1.00 €")), SubscriptionProduct(ProductVo("test_annual", "9.00 €")))
        main.post { listener.onGetSubscriptionDetails(products) }
    }

    override fun subscribe(subscriptionPackageId: String, activity: Activity, subscriptionPurchaseListener: ISubscriptionPurchaseListener) {
        subscribeRequests += subscriptionPackageId
        if (paid) setLicenseValid(true)
        main.post { if (paid) subscriptionPurchaseListener.onCompleted() else subscriptionPurchaseListener.onError() }
    }

    override fun getPurchasedSubscriptions(context: Context, listener: ISubscriptionReadyListener?) {
        if (paid) setLicenseValid(true)
        listener?.let { main.post { it.onReady() } }
    }

    private val main = Handler(Looper.getMainLooper())

    companion object {
        /** Puts [provider] where SubscriptionFactory keeps the one it built; null lets it build its own again. */
        fun install(provider: IReachSubscriptionProvider?) {
            SubscriptionFactory::class.java.getDeclaredField("subscription").apply { isAccessible = true }.set(null, provider)
        }
    }
}
