/*
 * Delivers a single value from LiveData to the observer, then stops observing.
 */
package com.lanlalix.reach.core.extensions

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@MainThread
fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // This removes the wrapper object; the caller's observer was never registered
            // directly.
            removeObserver(this)
        }
    })
}
