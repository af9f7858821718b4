/*
 * Launches CardRetryCounter in a coroutine so the shared message and error-count references are
 * filled asynchronously.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.database.models.Message

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CardRetryLauncher(
    private val message: Ref.ObjectRef<Message?>,
    private val fragment: QueueFragment,
    private val totalErrors: Ref.IntRef
) {
    /**
     * Returns the launched Job; the references are set only once it completes.
     */
    operator fun invoke(scope: CoroutineScope) = scope.launch {
        CardRetryCounter(message, fragment, totalErrors).invoke()
    }
}
