/*
 * Hands out one shared provider, creating a PlayStoreReachSubscriptionProvider on first request
 * and keeping it in the companion so later calls reuse it.
 */
package com.lanlalix.reach.core.subscription

class SubscriptionFactory {
    companion object {
        private var subscription: IReachSubscriptionProvider? = null

        fun getSubscriptionProvider(): IReachSubscriptionProvider {
                if (subscription == null)
                    return createProvider()

                return subscription!!
            }

        private fun createProvider(): IReachSubscriptionProvider {
            subscription = PlayStoreReachSubscriptionProvider()

            return subscription!!
        }
    }
}
