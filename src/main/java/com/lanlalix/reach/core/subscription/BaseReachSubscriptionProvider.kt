/*
 * Holds the license state that the store-specific subclasses share, and on each checkSubscription
 * call decides whether the stored expiration is enough or the store must be asked again.
 * checkSubscription clears both flags and starts device registration in the background. It then
 * restores validity from the saved expiration time with a 72-hour grace, and calls the subclass's
 * getPurchasedSubscriptions only when shouldUpdateInformation asks for it. Enterprise codes are
 * checked on their own path through validateEnterpriseExpirationDate. Listener callbacks go
 * through the companion helpers, which post them to the main looper and skip null listeners.
 */
package com.lanlalix.reach.core.subscription

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPurchaseListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionReadyListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionRedeemListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionStatusListener
import com.lanlalix.reach.helpers.LogHelper
import com.lanlalix.reach.ui.dialogs.RedeemCodeDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

abstract class BaseReachSubscriptionProvider : IReachSubscriptionProvider {
    private var subscriptionListener: ISubscriptionStatusListener? = null
    private var isLicenseValid = false
    private var isEnterpriseLicense = false
    protected var wasEnterpriseLicense = false
    protected var lastActivationDate : Date? = null
    protected var purchaseListener : ISubscriptionPurchaseListener? = null

    // Refresh when the last activation is older than 3 hours or the license is not valid
    private fun shouldUpdateInformation() : Boolean {
        // A null activation date always forces a refresh.
        val activationTime = lastActivationDate ?: return true

        val calendar = Calendar.getInstance()
        calendar.time = activationTime
        calendar.add(Calendar.HOUR, 3)

        // Example: an activation at 10:00 gives a cutoff of 13:00, so at 12:00 this is false
        // unless the license is invalid, and at 13:30 it is true. checkSubscription runs
        // checkExpirationDate first, so the validity seen here already includes the stored
        // expiration.
        return !calendar.time.after(Date()) || !isLicenseValid()
    }

    override fun validateEnterpriseExpirationDate(expirationDate: String): Boolean {
        if (expirationDate.isBlank()) return false

        // The string is read as New York wall time. Text that does not match the pattern makes
        // parse throw ParseException, which is not caught here, and only a time strictly after now
        // activates the license.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = TimeZone.getTimeZone("America/New_York")
        val parsedTime = sdf.parse(expirationDate)
        if(parsedTime != null && parsedTime.after(Date())){
            activateEnterpriseSubscription()
            return true
        }
        return false
    }

    private fun activateEnterpriseSubscription(){
        setLicenseValid(true)
        setEnterpriseLicense(true)
        onLicenseActivated(getSubscriptionListener())
    }

    override fun checkSubscription(activity: Activity, lifecycleScope: LifecycleCoroutineScope) {
        // The enterprise state is captured before the reset so that disableEnterpriseLicense can
        // still tell one was active. Both flags then start false and must be earned again by this
        // check or by a later validation.
        wasEnterpriseLicense = isEnterpriseLicense()
        setLicenseValid(false)
        setEnterpriseLicense(false)

        // Registration runs on the Default dispatcher and is not awaited, so the checks below go
        // ahead at once.
        lifecycleScope.launch(Dispatchers.Default){
            LogHelper.debugLog("ReachSubscriptionProvider >> ReachServer.registerDevice()")
            ReachServer.registerDevice(false)
        }

        checkExpirationDate()

        if (shouldUpdateInformation()) {
            getPurchasedSubscriptions(activity)
        }

    }

    override fun setSubscriptionListener(subscriptionListener: ISubscriptionStatusListener?) {
        this.subscriptionListener = subscriptionListener
    }

    override fun getSubscriptionListener(): ISubscriptionStatusListener? {
        return subscriptionListener
    }

    override fun isLicenseValid(): Boolean {
        return this.isLicenseValid
    }

    open fun setLicenseValid(v: Boolean) {
        this.isLicenseValid = v
    }

    override fun isEnterpriseLicense(): Boolean {
        return this.isEnterpriseLicense
    }

    open fun setEnterpriseLicense(v: Boolean) {
        this.isEnterpriseLicense = v
    }

    /**
     * This only notifies the listener and clears no flags. It does nothing unless
     * checkSubscription saw an enterprise license when it started.
     */
    override fun disableEnterpriseLicense(){
        if(wasEnterpriseLicense){
            onEnterpriseLicenseDeactivated(getSubscriptionListener())
        }
    }

    // The license stays valid for 72 hours after the stored expiration time
    protected fun checkExpirationDate(){
        // The time is in milliseconds, and zero or less means nothing is saved. Example: an
        // expiration on Monday at 09:00 keeps the license valid until Thursday at 09:00. This step
        // can only set the flag to true, never back to false.
        val expirationTime = ReachSettings.getExpirationTime()
        if(expirationTime > 0){
            val calendar = Calendar.getInstance()
            calendar.time = Date(expirationTime)
            calendar.add(Calendar.HOUR, 72)
            if(calendar.time.after(Date())){
                setLicenseValid(true)
            }
        }
    }

    override fun showEnterpriseRedeemCodeDialog(fragmentManager: FragmentManager, listener : ISubscriptionRedeemListener, code : String?): RedeemCodeDialogFragment {
        val dialog: RedeemCodeDialogFragment = RedeemCodeDialogFragment(listener)
        dialog.setRedemptionCode(code)
        dialog.show(fragmentManager, "RedeemCodeDialogFragment")
        return dialog
    }
    companion object{
        /**
         * A new Handler is made for each call, so every callback below runs on the main thread
         * whatever thread the store or server answers on.
         */
        internal fun getMainHandler(): Handler {
            return Handler(Looper.getMainLooper())
        }

        private fun onEnterpriseLicenseDeactivated(listener: ISubscriptionStatusListener?){
            if(listener != null){
                getMainHandler().post{listener.onEnterpriseLicenseDeactivated()}
            }
        }

        internal fun onLicenseActivated(listener: ISubscriptionStatusListener?){
            if(listener != null){
                getMainHandler().post{listener.onLicenseActivated()}
            }
        }

        internal fun onPurchaseError(listener: ISubscriptionPurchaseListener?){
            if(listener != null){
                getMainHandler().post{listener.onError()}
            }
        }

        internal fun onPurchaseCompleted(listener: ISubscriptionPurchaseListener?){
            if(listener != null){
                getMainHandler().post{listener.onCompleted()}
            }
        }

        internal fun onSubscriptionReady(listener: ISubscriptionReadyListener?){
            if(listener != null){
                getMainHandler().post{listener.onReady()}
            }
        }

        internal fun onSubscriptionError(listener: ISubscriptionReadyListener?){
            if(listener != null){
                getMainHandler().post{listener.onError()}
            }
        }

        const val maxContacts : Int = 8

        const val maxGroups : Int = 2

    }
}
