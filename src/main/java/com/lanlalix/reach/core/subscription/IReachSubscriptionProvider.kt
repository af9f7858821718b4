/*
 * Defines the licensing contract the app relies on: checking and listing store subscriptions,
 * starting a purchase, loading purchased subscriptions, and managing an enterprise license entered
 * through a redeem-code dialog. Results return through the listener interfaces passed to each
 * call. A single status listener is kept by the provider and is read or replaced through the
 * getter and setter.
 */
package com.lanlalix.reach.core.subscription

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionInformationListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPurchaseListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionReadyListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionRedeemListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionStatusListener
import com.lanlalix.reach.ui.dialogs.RedeemCodeDialogFragment

interface IReachSubscriptionProvider {
    fun checkSubscription(activity: Activity, lifecycleScope: LifecycleCoroutineScope)
    fun getSubscriptions(context: Context, listener: ISubscriptionInformationListener)
    fun subscribe(subscriptionPackageId: String, activity: Activity, subscriptionPurchaseListener: ISubscriptionPurchaseListener)
    /**
     * The ready listener defaults to null, so a caller may load purchases without being told when
     * loading finishes.
     */
    fun getPurchasedSubscriptions(context: Context, listener: ISubscriptionReadyListener? = null)
    /**
     * The dialog is returned to the caller; the code argument is optional and defaults to null.
     */
    fun showEnterpriseRedeemCodeDialog(fragmentManager: FragmentManager, listener: ISubscriptionRedeemListener, code: String? = null): RedeemCodeDialogFragment
    fun disableEnterpriseLicense()
    fun validateEnterpriseExpirationDate(expirationDate: String): Boolean
    fun isLicenseValid(): Boolean
    fun isEnterpriseLicense(): Boolean
    fun getMonthlySubscriptionId(): String
    fun getAnnualSubscriptionId(): String
    /**
     * Nullable, since no status listener may be registered yet, so callers must handle null.
     */
    fun getSubscriptionListener(): ISubscriptionStatusListener?
    fun setSubscriptionListener(subscriptionListener: ISubscriptionStatusListener?)
}
