package com.lanlalix.reach.core.subscription.interfaces

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope

interface ISubscriptionRedeemListener {
    /**
     * Scope supplied by the listener, tied to its own lifecycle.
     */
    val lifecycleScope: LifecycleCoroutineScope
    fun onEnterpriseLicenseActivated(context: Context)
}
