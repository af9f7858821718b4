/*
 * Held by the provider to hear of license activation and enterprise deactivation.
 */
package com.lanlalix.reach.core.subscription.interfaces

interface ISubscriptionStatusListener {
    fun onLicenseActivated()
    fun onEnterpriseLicenseDeactivated()
}
