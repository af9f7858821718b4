/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which needs a Firebase
 * project that doesn't exist here: a plain stand-in written from this app's calls. Recorded
 * exceptions are only written to the local log (android.util.Log, tag "FirebaseCrashlytics");
 * nothing is sent.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w(TAG, "recorded exception", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
