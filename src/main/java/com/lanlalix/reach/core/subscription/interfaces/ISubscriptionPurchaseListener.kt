/*
 * Reports whether a purchase finished or failed; neither callback carries data.
 */
package com.lanlalix.reach.core.subscription.interfaces

interface ISubscriptionPurchaseListener {
    fun onCompleted()
    fun onError()
}
