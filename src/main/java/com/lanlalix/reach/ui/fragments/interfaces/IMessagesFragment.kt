/*
 * Exposes a lifecycle coroutine scope and looks up the MessageState at a list position; the result
 * may be null.
 */
package com.lanlalix.reach.ui.fragments.interfaces

import androidx.lifecycle.LifecycleCoroutineScope

import com.lanlalix.reach.core.database.enums.MessageState

interface IMessagesFragment {

    // Properties

    fun getLifecycleScope(): LifecycleCoroutineScope

    // Methods

    fun getMessageState(position: Int): MessageState?
}
