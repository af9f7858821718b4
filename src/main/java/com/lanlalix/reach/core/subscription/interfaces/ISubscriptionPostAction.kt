/*
 * Lets a caller hand off work that completes later, given a Context.
 */
package com.lanlalix.reach.core.subscription.interfaces

import android.content.Context

interface ISubscriptionPostAction {
    fun completeProcessing(context: Context)
}
