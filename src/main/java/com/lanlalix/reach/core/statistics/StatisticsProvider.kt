/*
 * Counts sent messages in persisted settings and regularly reports the pending count to a server
 * as a scheduled producer. countSentMessages adds to a pending counter and, unless excluded, to a
 * lifetime total whose values 1 and 3 trigger analytics events. performAction takes and zeroes the
 * pending counter under the same mutex, sends it, and puts the count back on failure without
 * touching the total. The companion holds one shared instance and the latest activity used for
 * analytics.
 */
package com.lanlalix.reach.core.statistics

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.library.core.exceptions.StatisticsException
import com.lanlalix.reach.library.core.schedulers.interfaces.IProducer
import com.lanlalix.reach.ui.IMainActivity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StatisticsProvider : IProducer {
    // using a mutex to make functions sync
    private val sharedMutex = Mutex()

    companion object {
        @Volatile
        private var instance: StatisticsProvider? = null

        @Volatile
        private var activity: IMainActivity? = null

        // Synchronized so concurrent first calls share one instance; a null argument keeps the
        // activity stored earlier instead of clearing it.
        fun getInstance(mainActivity: IMainActivity? = null): StatisticsProvider {
            synchronized(this) {
                if (mainActivity != null) {
                    activity = mainActivity
                }
                if (instance == null) {
                    instance = StatisticsProvider()
                }
                return instance!!
            }
        }
    }

    suspend fun countSentMessages(count: Long = 1, excludeFromInternalStats: Boolean = false) {
        // Holding the mutex makes each read-add-write atomic against the take-and-reset in
        // getSentMessagesCountAndReset, so no increment is lost between them.
        sharedMutex.withLock {
            ReachSettings.setSentMessagesCount(ReachSettings.sentMessagesCount + count)
            if (!excludeFromInternalStats) {
                val totalMessagesSent = ReachSettings.totalMessagesSent + count
                ReachSettings.setTotalMessagesSent(totalMessagesSent)
                val currentActivity = activity
                if (currentActivity != null) {
                    // Events fire only when the total lands exactly on 1 or 3: going from 2 to 4
                    // with count 2 skips the second event.
                    if (totalMessagesSent == 1L) { // Value after increment
                        // Analytics logging is posted to the main thread instead of running inside
                        // the lock.
                        Handler(Looper.getMainLooper()).post {
                            FirebaseAnalytics.getInstance(currentActivity.activityContext).logEvent(
                                "sent_first_1_message",
                                ReachSettings.getAnalyticsBundle()
                            )
                        }
                    } else if (totalMessagesSent == 3L) { // Value after increment
                        Handler(Looper.getMainLooper()).post {
                            FirebaseAnalytics.getInstance(currentActivity.activityContext).logEvent(
                                "sent_first_3_messages",
                                ReachSettings.getAnalyticsBundle()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the number of sent messages and resets the counter
     */
    private suspend fun getSentMessagesCountAndReset(): Long {
        sharedMutex.withLock {
            val count = ReachSettings.sentMessagesCount
            ReachSettings.setSentMessagesCount(0L)
            return count
        }
    }

    override suspend fun performAction(context: Context) {
        val count = getSentMessagesCountAndReset()
        if (count > 0L) {
            try {
                val success = ReachServer.sendStats("sent", count.toString())
                if (!success) {
                    throw StatisticsException()
                }
            } catch (_: Exception) {
                // Re-adding with the total excluded restores the pending count: if 5 were taken
                // and sending failed, the pending count becomes 5 plus anything counted meanwhile.
                countSentMessages(count, true)
            }
        }
    }

    override val initialDelay: Long
        get() = 5000
    override val nextDelay: Long
        get() = 60000
}
