/*
 * Only enables the fragment's adapter, without the dialog choice that InitialSendingDialog makes.
 */
package com.lanlalix.reach.ui.fragments

internal class InitialSendingEnable(
    private val fragment: QueueFragment,
) {
    /**
     * Re-enables the queue adapter
     */
    operator fun invoke() {
        fragment.adapter.enable()
    }
}
