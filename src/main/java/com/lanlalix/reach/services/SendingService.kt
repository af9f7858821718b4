/*
 * Runs a foreground service that keeps a DefaultScheduler, built over the MessageWorker instance,
 * working on a coroutine while the shared isActive flag is true. onStartCommand sets the flag and
 * requireStop clears it. The loop checks the flag before each performAction call. Once the flag is
 * false, the loop cancels the scheduler and stops the service itself. onCreate posts the
 * foreground notification and initialises the database before it launches the coroutine, and a
 * setup failure clears the flag and is reported to Crashlytics instead of crashing the service.
 */
package com.lanlalix.reach.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.workers.MessageWorker
import com.lanlalix.reach.library.core.schedulers.DefaultScheduler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SendingService : Service() {

    private var _messageScheduler: DefaultScheduler? = null

    companion object {
        /**
         * Only clears the flag. The running loop sees the change before its next performAction
         * call and then shuts the service down itself.
         */
        fun requireStop() {

            isActive = false
        }

        /**
         * Read by the sending loop in onCreate. It is true from onStartCommand until requireStop
         * or a setup failure clears it.
         */
        var isActive = false
    }

    override fun onBind(intent: Intent): IBinder? {

        return null
    }

    override fun onCreate() {

        try {

            // Runs first so the notification is posted before the slower database and scheduler
            // setup.
            startForeground()
            ReachDatabase.initDatabase(applicationContext)

            GlobalScope.launch {

                val scheduler = DefaultScheduler(MessageWorker.getInstance())
                _messageScheduler = scheduler

                scheduler.performInitialDelay()
                // Keep sending until the service is asked to stop
                while (SendingService.isActive) scheduler.performAction(applicationContext)
                // Cancelling and clearing the field before stopSelf means the service stops only
                // after sending has finished.
                scheduler.cancel()
                _messageScheduler = null
                stopSelf()
            }
        } catch (e: Exception) {

            isActive = false
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isActive = true
        // START_STICKY asks the system to recreate the service if it is killed, and every start
        // command sets the flag again.
        return START_STICKY
    }

    private fun startForeground() {

        // Notification channels exist only from Android O on. Older versions get an empty id,
        // which NotificationCompat ignores there.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("reach_service", "Reach Service")
        } else ""

        val notification = NotificationCompat.Builder(this, channelId)
            .setContentTitle(getText(R.string.app_name))
            .setSmallIcon(R.drawable.baseline_swap_horiz_24)
            .setTicker(getText(R.string.app_name))
            .setPriority(Notification.PRIORITY_MAX)
            .setCategory(Notification.CATEGORY_SERVICE)
            .build()

        // From Android 14 the foreground service type has to be given, here remote messaging. Both
        // branches use notification id 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            startForeground(
                2,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING
            )
        } else
            startForeground(2, notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {

        // IMPORTANCE_NONE keeps this channel's notifications from being shown. Creating the same
        // channel id again does not add a second channel.
        val channel = NotificationChannel(
            channelId, channelName,
            NotificationManager.IMPORTANCE_NONE
        )

        channel.lightColor = Color.BLUE
        channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    override fun onDestroy() {

    }
}
