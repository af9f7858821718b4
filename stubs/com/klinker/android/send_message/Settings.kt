/*
 * Stand-in for com.klinker.android.send_message (android-smsmms): the served 5.2.6 lacks
 * Settings.forceMms/subscriptionId and the 3-argument Transaction.sendNewMessage this app calls,
 * so this small replacement, written from the app's calls, takes its place. SMS are really handed
 * to Android's SmsManager; MMS is not sent (see Transaction).
 * This file: the sending options.
 */
package com.klinker.android.send_message

class Settings {
    /** Kept for the callers; this replacement always sends through the system's SmsManager. */
    var useSystemSending: Boolean = true

    /** A text longer than one SMS goes as MMS. */
    var sendLongAsMms: Boolean = false

    /** Ask for delivery reports (SMS_DELIVERED broadcasts). */
    var deliveryReports: Boolean = false

    /** Send as MMS whatever the text and recipients. */
    var forceMms: Boolean = false

    /** The SIM subscription to send from; NO_SUBSCRIPTION sends from the default one. */
    var subscriptionId: Int = NO_SUBSCRIPTION

    companion object {
        const val NO_SUBSCRIPTION = -1
    }
}
