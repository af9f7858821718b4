/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which needs a Firebase project
 * that doesn't exist here: a plain stand-in written from this app's calls. Events are only
 * written to the local log (android.util.Log, tag "FirebaseAnalytics"); nothing is sent.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        val values = params?.keySet()?.sorted()?.joinToString(", ") { key -> "$key=${params.get(key)}" }
        Log.i(TAG, "event $name {${values ?: ""}}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
