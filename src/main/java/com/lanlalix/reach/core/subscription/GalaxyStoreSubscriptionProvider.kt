/*
 * Connects the shared license logic to the Samsung in-app purchase helper for two fixed product
 * ids. A purchase, or a query of owned subscriptions, yields a purchase time and an expiration
 * time. activatePurchaseByDates stores both through ReachSettings, which checkExpirationDate later
 * reads back, and marks the license valid only when the expiration lies in the future. Each store
 * call takes the helper instance, sets production mode on it, and disposes it after a successful
 * answer. Results reach listeners through the base class's main-thread helpers.
 */
package com.lanlalix.reach.core.subscription

import android.app.Activity
import android.content.Context
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionInformationListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPurchaseListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionReadyListener
import com.lanlalix.reach.core.subscription.models.SubscriptionProduct
import com.samsung.android.sdk.iap.lib.helper.HelperDefine
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class GalaxyStoreSubscriptionProvider : BaseReachSubscriptionProvider() {
    private val monthlySubscriptionPackageId = "monthly_subscription_0"
    private val annualSubscriptionPackageId = "annual_subscription_0"

    private fun getHelper(context: Context): IapHelper? {
        val mHelper = IapHelper.getInstance(context)
        mHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION)
        return mHelper
    }
    override fun subscribe(
        subscriptionPackageId: String,
        activity: Activity,
        subscriptionPurchaseListener: ISubscriptionPurchaseListener
    ) {
        val helper = getHelper(activity.applicationContext) ?: return
        helper.startPayment(
            subscriptionPackageId,
            null
        ) { errorVO, purchaseVO ->
            if (errorVO.errorCode == 0 && purchaseVO != null) {
                activatePurchaseByDates(
                    processDate(purchaseVO.purchaseDate, 30),
                    processDate(purchaseVO.purchaseDate)
                )
                onPurchaseCompleted(subscriptionPurchaseListener)
                helper.dispose()
            } else onPurchaseError(subscriptionPurchaseListener)
        }
    }

    override fun getPurchasedSubscriptions(
        context: Context,
        listener: ISubscriptionReadyListener?
    ) {
        val helper = getHelper(context) ?: return
        helper.getOwnedList(
            "subscription"
        ) { errorVO, ownedList ->
            if (errorVO.errorCode == 0 && ownedList != null) {
                activatePurchase(ownedList)
                onSubscriptionReady(listener)
                helper.dispose()
            } else onSubscriptionError(listener)
        }
    }

    /**
     * Keeps the item with the latest end date that can be parsed and pairs it with that same
     * item's purchase date. Items without an end date are skipped, and on equal end dates the
     * first one wins because after is strict.
     */
    private fun activatePurchase(purchaseVoList: List<OwnedProductVo>) {
        var biggestDate: Date? = null
        var purchaseDate: Date? = null
        for (item in purchaseVoList) {
            val tempDate = processDate(item.subscriptionEndDate)
            if (tempDate != null && (biggestDate == null || tempDate.after(biggestDate))) {
                biggestDate = tempDate
                purchaseDate = processDate(item.purchaseDate)
            }
        }
        activatePurchaseByDates(biggestDate, purchaseDate)
    }

    private fun activatePurchaseByDates(biggestDate: Date?, purchaseDate: Date?) {
        if (biggestDate != null && purchaseDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = biggestDate
            // An expiration at or before now leaves the stored times and the flag unchanged.
            if (calendar.time.after(Date())) {
                // runBlocking waits for the launched child, so both times are saved before the
                // flag is set and before this callback returns.
                runBlocking {
                    launch {
                        ReachSettings.setPurchaseTime(purchaseDate.time)
                        ReachSettings.setExpirationTime(biggestDate.time)
                    }
                }
                // Unlike the enterprise path, no onLicenseActivated callback is sent here.
                setLicenseValid(true)
            }
        }
    }

    private fun processDate(dateString: String?, addDays: Int = 0): Date? {
        dateString ?: return null
        // No time zone is set, so the text is read in the device's default zone. Text that does
        // not match the pattern throws ParseException.
        var tempDate =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(
                dateString
            )

        // Days are added on the calendar, so 30 days from the 5th of a 31-day month lands on the
        // 4th of the next month.
        if (addDays > 0 && tempDate != null) {
            val calendar = Calendar.getInstance()
            calendar.time = tempDate
            calendar.add(Calendar.DAY_OF_YEAR, addDays)
            tempDate = calendar.time
        }
        return tempDate
    }

    override fun getSubscriptions(context: Context, listener: ISubscriptionInformationListener) {
        val helper = getHelper(context) ?: return
        // Both ids are sent in one comma-separated string. The error object is ignored and the
        // product list is mapped as it comes.
        helper.getProductsDetails(
            "$monthlySubscriptionPackageId, $annualSubscriptionPackageId"
        ) { _, productVoList ->
            listener.onGetSubscriptionDetails(productVoList.map { item -> SubscriptionProduct(item) })
            helper.dispose()
        }
    }

    override fun getAnnualSubscriptionId(): String {
        return annualSubscriptionPackageId;
    }

    override fun getMonthlySubscriptionId(): String {
        return monthlySubscriptionPackageId;
    }
}
