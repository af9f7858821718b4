/*
 * Connects the app to Google Play Billing for a monthly and an annual subscription, and turns a
 * verified Play purchase into a local license with an expiration time. The public entry points
 * rebuild the BillingClient through getConnection, except where cached product details already
 * answer the call. They then load product details, which are cached in subscriptions and reused by
 * later calls and by getBillingPeriod. Purchases come either from a query of existing purchases or
 * from purchasesUpdatedListener after the billing flow. They are checked through
 * ReachServer.storeSubscription, acknowledged with Play and passed to activateSubscription, which
 * stores purchase and expiration times in ReachSettings. Purchase outcomes go to the shared
 * purchaseListener that subscribe sets.
 */
package com.lanlalix.reach.core.subscription

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionInformationListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPurchaseListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionReadyListener
import com.lanlalix.reach.core.subscription.models.SubscriptionProduct
import com.lanlalix.reach.helpers.LogHelper

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

internal class PlayStoreReachSubscriptionProvider : BaseReachSubscriptionProvider() {
    /**
     * Set true only after setup returns OK, and false on disconnect; getConnection uses it to
     * decide whether to end the old client before building a new one.
     */
    private var isConnected: Boolean = false
    /**
     * Replaced on every getConnection call and must be assigned there before any billing call,
     * since reading a lateinit property before assignment throws.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Product details from the last successful query; empty means they are not loaded yet or the
     * last query failed, so getSubscriptionDetails and getSubscriptions query Play again.
     */
    private var subscriptions: List<ProductDetails> = emptyList()
    /**
     * Resolves to "monthly_subscription_0", the id both queried from Play and returned to callers
     * as the monthly product.
     */
    private val monthlySubscriptionPackageId = "monthly_subscription".plus("_")
        .plus("0")
    /**
     * Resolves to "annual_subscription_0", queried and returned the same way as the monthly id.
     */
    private val annualSubscriptionPackageId = "annual_subscription".plus("_")
        .plus("0")
    override fun getMonthlySubscriptionId(): String = monthlySubscriptionPackageId
    override fun getAnnualSubscriptionId(): String = annualSubscriptionPackageId

    /**
     * Receives the outcome of the billing flow started in subscribe. On OK with a purchase list,
     * each purchase is handled in turn, and the callback thread waits until handlePurchase has
     * finished for all of them. A cancelled flow and every other code both report an error to
     * purchaseListener.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            runBlocking {
                launch {
                    for (purchase in purchases) {
                        handlePurchase(purchase)
                    }
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            onPurchaseError(purchaseListener)
        } else {
            onPurchaseError(purchaseListener)
        }
    }

    /**
     * Always builds a fresh client, ending the previous one first if it is still marked connected.
     * It reports through listener once setup finishes: onSubscriptionReady for OK,
     * onSubscriptionError otherwise. A later disconnect only clears isConnected and does not
     * notify listener.
     */
    private fun getConnection(context: Context, listener: ISubscriptionReadyListener) {
        if (isConnected) {
            try {
                billingClient.endConnection()
            } catch (ex: Exception) {
            }
            isConnected = false
        }
        billingClient =
            BillingClient.newBuilder(context).setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                LogHelper.debugLog("onBillingSetupFinished() with code: ${billingResult.responseCode}")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    LogHelper.debugLog("onBillingSetupFinished()::onReady")
                    isConnected = true
                    onSubscriptionReady(listener)
                } else {
                    LogHelper.debugLog("onBillingSetupFinished()::onError")
                    onSubscriptionError(listener)
                }
            }

            override fun onBillingServiceDisconnected() {
                isConnected = false
                LogHelper.debugLog("onBillingServiceDisconnected()")
            }
        })
    }

    /**
     * Restores the license from purchases Play already holds. Product details are loaded first so
     * getBillingPeriod can find the period during activateSubscription; the purchase query runs
     * even if that load yields an empty list. listener gets onSubscriptionReady after the query is
     * processed, or onSubscriptionError if the connection fails.
     */
    override fun getPurchasedSubscriptions(
        context: Context,
        listener: ISubscriptionReadyListener?
    ) {
        getConnection(context,
            object : ISubscriptionReadyListener {
                override fun onReady() {
                    getSubscriptionDetails(object : ISubscriptionInformationListener {
                        override fun onGetSubscriptionDetails(subscriptions: List<SubscriptionProduct>) {
                            val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                .apply { this.setProductType(BillingClient.ProductType.SUBS) }
                                .build()
                            billingClient.queryPurchasesAsync(queryPurchasesParams) { _, purchases ->
                                var activePurchaseTime: Long = 0
                                var activePurchaseId: String = ""
                                var activePurchaseJson: String = ""

                                for (purchase in purchases) {
                                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                        if (purchase.purchaseTime > activePurchaseTime) {
                                            activePurchaseTime = purchase.purchaseTime
                                            activePurchaseId = purchase.products.first().toString()
                                            activePurchaseJson = purchase.originalJson
                                        }

                                        // Every unacknowledged PURCHASED purchase is acknowledged
                                        // here, not only the newest one, and this happens before
                                        // server verification.
                                        if (!purchase.isAcknowledged) {
                                            runBlocking(Dispatchers.IO) {
                                                launch {
                                                    acknowledgePurchase(purchase)
                                                }
                                            }
                                        }
                                    }
                                }

                                if (activePurchaseTime > 0) {
                                    val purchaseJson = activePurchaseJson
                                    // Only the newest purchase is sent to the server. The license
                                    // is activated only if the server returns true; either way the
                                    // flow continues to onSubscriptionReady.
                                    val verified = runBlocking(Dispatchers.IO) {
                                        // the purchase token is inside originalJson
                                        ReachServer.storeSubscription(purchaseJson)
                                    }
                                    if (verified) {
                                        runBlocking(Dispatchers.IO) {
                                            launch {
                                                activateSubscription(
                                                    activePurchaseId, activePurchaseTime
                                                )
                                            }
                                        }
                                        onLicenseActivated(getSubscriptionListener())
                                    }
                                }

                                onSubscriptionReady(listener)
                            }
                        }
                    })
                }

                override fun onError() {
                    onSubscriptionError(listener)
                }
            })
    }

    /**
     * Reads the ISO 8601 period of the first pricing phase of the first offer of the matching
     * cached product, such as "P1M" for a monthly plan. An unknown id, an empty cache or any
     * missing level yields "P1W", which activateSubscription treats as a 7-day step.
     */
    private fun getBillingPeriod(id: String): String {
        return subscriptions.firstOrNull { x -> x.productId == id }
            ?.subscriptionOfferDetails?.firstOrNull()
            ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.billingPeriod ?: "P1W"
    }

    /**
     * Steps forward from the purchase time by whole billing periods until it passes the current
     * time, and stores that point as the expiration. Example: a monthly purchase made 40 days ago
     * moves to about 10 days ago after one month, still past. A second month puts it about 20 days
     * ahead, which becomes the expiration. A purchase time at or after now leaves the expiration
     * equal to the purchase time. Periods other than P1M and P1Y use the 7-day step.
     */
    internal suspend fun activateSubscription(purchaseId: String, purchaseTime: Long) {
        lastActivationDate = Date()
        ReachSettings.setPurchaseTime(purchaseTime)
        val purchaseDate = Date(purchaseTime)
        val calendar = Calendar.getInstance()
        calendar.time = purchaseDate
        val now = Date()
        val isMonthly = getBillingPeriod(purchaseId)
        while (calendar.time.before(now)) {
            when (isMonthly) {
                "P1M" -> // 1 month
                    calendar.add(Calendar.MONTH, 1)
                "P1Y" -> // 1 year
                    calendar.add(Calendar.MONTH, 12)
                else -> {
                    // 7 days
                    calendar.add(Calendar.HOUR, 24 * 7)
                }
            }
        }

        val expirationTime = calendar.time.time
        ReachSettings.setExpirationTime(expirationTime)
        setLicenseValid(true)
    }

    /**
     * Needs a connected billingClient when the cache is empty. Both product ids are queried in one
     * request, and only a non-empty OK result is cached. A failure therefore delivers an empty
     * list and leaves the next call to query again.
     */
    private fun getSubscriptionDetails(listener: ISubscriptionInformationListener?) {
        if (subscriptions.isNotEmpty()) {
            onGetSubscriptions(listener, subscriptions)
            return
        }

        val products = mutableListOf<QueryProductDetailsParams.Product>()
        products.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(monthlySubscriptionPackageId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        products.add(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(annualSubscriptionPackageId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        )
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
        ) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                subscriptions = productDetailsList
                onGetSubscriptions(listener, subscriptions)
            } else {
                onGetSubscriptions(listener, listOf())
            }
        }
    }

    fun onGetSubscriptions(
        listener: ISubscriptionInformationListener?,
        subscriptions: List<ProductDetails>
    ) {
        // A null listener is skipped. Results are posted to the main handler, so listeners run there
        // and not on the billing thread.
        listener?.let {
            getMainHandler().post {
                listener.onGetSubscriptionDetails(subscriptions.map { x -> SubscriptionProduct(x) })
            }
        }
    }

    /**
     * A filled cache answers at once without connecting. Otherwise a connection failure is
     * reported to the listener as an empty list rather than through an error callback.
     */
    override fun getSubscriptions(
        context: Context,
        listener: ISubscriptionInformationListener
    ) {
        if (subscriptions.isNotEmpty()) {
            onGetSubscriptions(listener, subscriptions)
            return
        }
        getConnection(context,
            object : ISubscriptionReadyListener {
                override fun onReady() {
                    LogHelper.debugLog("getSubscription()::onReady()")
                    getSubscriptionDetails(listener)
                }

                override fun onError() {
                    onGetSubscriptions(listener, listOf())
                }
            })
    }

    /**
     * Utility Function: acknowledge Purchase
     * Handles retry logic
     * @param purchase The purchase status of a Google Play purchase.
     * @param canRetry Whether the purchase can be retried
     * @return The result of acknowledging the given purchase
     */
    private suspend fun acknowledgePurchase(purchase: Purchase, canRetry: Boolean = true): BillingResult {
        // Calls the suspending Play extension. If the first result is not OK, it tries exactly
        // once more with canRetry false and returns that second result, OK or not.
        val ackPurchaseResult = billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        )
        if (canRetry && ackPurchaseResult.responseCode != BillingClient.BillingResponseCode.OK) {
            return acknowledgePurchase(purchase, false);
        }
        return ackPurchaseResult;
    }

    /**
     * Server verification comes first: if it fails, the purchase is neither acknowledged nor
     * activated. An already acknowledged purchase is activated directly; otherwise activation
     * happens only if acknowledgement returns OK. The purchase's first product is passed on as its
     * id, which getBillingPeriod matches against the cached products.
     */
    internal suspend fun handlePurchase(purchase: Purchase) {
        val success =
            ReachServer.storeSubscription(
                // the purchase token is inside originalJson
                purchase.originalJson
            )
        if (!success) {
            onPurchaseError(purchaseListener)
            return;
        }

        if (purchase.isAcknowledged) {
            activateSubscription(
                purchase.products.first(), purchase.purchaseTime
            )
            onPurchaseCompleted(purchaseListener)
            return;
        }
        val result = acknowledgePurchase(purchase);
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            activateSubscription(
                purchase.products.first(), purchase.purchaseTime
            )
            onPurchaseCompleted(purchaseListener)
        } else {
            onPurchaseError(purchaseListener)
        }
    }

    /**
     * purchaseListener is set before connecting because the purchase result arrives later in
     * purchasesUpdatedListener, not here. This method itself reports only errors that stop the
     * flow from starting: a connection failure, no products, an id that matches no product or has
     * no offer token, or an exception while launching.
     */
    override fun subscribe(
        subscriptionPackageId: String,
        activity: Activity,
        listener: ISubscriptionPurchaseListener
    ) {
        purchaseListener = listener
        getConnection(activity,
            object : ISubscriptionReadyListener {
                override fun onReady() {
                    getSubscriptionDetails(object : ISubscriptionInformationListener {
                        override fun onGetSubscriptionDetails(subscriptions: List<SubscriptionProduct>) {
                            if (subscriptions.isNotEmpty()) {
                                try {
                                    val productDetails = subscriptions.firstOrNull {
                                        it.productId == subscriptionPackageId
                                    }?.googlePlayProduct ?: run {
                                        onPurchaseError(listener)
                                        return
                                    }

                                    val offerToken = subscriptions.firstOrNull {
                                        it.productId == subscriptionPackageId
                                    }?.offerToken ?: run {
                                        onPurchaseError(listener)
                                        return
                                    }

                                    val productDetailsParamsList =
                                        listOf(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(offerToken)
                                                .build()
                                        )

                                    val billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build()

                                    // Launch the billing flow
                                    val responseCode =
                                        billingClient.launchBillingFlow(activity, billingFlowParams)
                                            .responseCode
                                } catch (ex: java.lang.Exception) {
                                    onPurchaseError(listener)
                                }
                            } else {
                                onPurchaseError(listener)
                            }
                        }
                    })
                }

                override fun onError() {
                    onPurchaseError(listener)
                }
            })
    }
}
