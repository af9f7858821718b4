/*
 * Runs a deferred selection once subscription processing completes: completeProcessing posts
 * delegate.selectItemsWithIds(items) to the main looper, so the selection runs on the UI thread
 * after its current work, whichever thread calls it.
 */
package com.lanlalix.reach.core.subscription.models

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPostAction
import com.lanlalix.reach.ui.fragments.interfaces.IDeviceContactsFragment

internal data class SubscriptionSelectionPostActionModel(
    val delegate: IDeviceContactsFragment,
    val items: List<Long>
) : ISubscriptionPostAction {
    override fun completeProcessing(context: Context) {
        Handler(Looper.getMainLooper()).post {
            this.delegate.selectItemsWithIds(this.items)
        }
    }
}
