/*
 * Passed to getPurchasedSubscriptions to learn whether loading succeeded or failed.
 */
package com.lanlalix.reach.core.subscription.interfaces

interface ISubscriptionReadyListener {
    fun onReady()
    fun onError()
}
