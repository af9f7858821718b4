/*
 * Callbacks a subscription dialog fires to buy a package or refresh.
 */
package com.lanlalix.reach.core.subscription.interfaces

interface ISubscriptionDialogListener {
    fun subscribe(subscriptionPackageId: String)
    fun updateSubscription()
}
