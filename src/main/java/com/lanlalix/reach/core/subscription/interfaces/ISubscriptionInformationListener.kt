/*
 * Receives the subscription product details once the provider has fetched them.
 */
package com.lanlalix.reach.core.subscription.interfaces

import com.lanlalix.reach.core.subscription.models.SubscriptionProduct

interface ISubscriptionInformationListener {
    fun onGetSubscriptionDetails(subscriptions: List<SubscriptionProduct>)
}
