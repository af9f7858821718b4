/*
 * Supplies a coroutine scope for redeeming and hears when an enterprise license activates.
 */
package com.lanlalix.reach.core.subscription.interfaces

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

interface ISubscriptionRedeemListener {
    fun getLifecycleScope(): LifecycleCoroutineScope
    fun onEnterpriseLicenseActivated(context: Context)
}
