package com.lanlalix.reach.core.subscription.interfaces

import com.lanlalix.reach.core.subscription.models.SubscriptionProduct

interface ISubscriptionInformationListener {
    /**
     * The list may be null, so callers must handle that case.
     */
    fun onGetSubscriptionDetails(subscriptions: List<SubscriptionProduct>?)
}
