/*
 * Repeatedly runs an IProducer's action on Dispatchers.Default. It waits initialDelay milliseconds
 * once, then loops the action followed by nextDelay until the shared job is cancelled. Each
 * schedule call launches another loop under the same job, so cancel stops them all. The job is
 * never replaced, so a schedule made after cancel starts nothing.
 */
package com.lanlalix.reach.library.core.schedulers

import android.content.Context

import com.lanlalix.reach.library.core.schedulers.interfaces.IProducer

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class DefaultScheduler(private val producer: IProducer) : CoroutineScope {

    /**
     * Parent of every coroutine launched from this scope.
     */
    private var job: CompletableJob = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    fun cancel()
    {
        job.cancel()
    }

    fun schedule(context: Context) = launch {
        performInitialDelay()
        while (isActive) {
            performAction(context)
        }
    }

    suspend fun performInitialDelay()
    {
        // Read once per schedule call, before the first action.
        val initialDelayTime = producer.initialDelay
        delay(initialDelayTime)
    }

    /**
     * The next run waits for this action plus nextDelay; an exception here ends the loop and
     * cancels the shared job.
     */
    suspend fun performAction(context: Context) {
        producer.performAction(context)
        // Re-read after every action, so the producer can change the interval between runs.
        val actionDelayTime = producer.nextDelay
        delay(actionDelayTime)
    }
}
