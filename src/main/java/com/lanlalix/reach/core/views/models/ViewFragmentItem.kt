/*
 * Mutable record of a list's saved state, selection and visible range, where -1 and null mean
 * unset.
 */
package com.lanlalix.reach.core.views.models

import android.os.Parcelable

class ViewFragmentItem {
    var state: Parcelable? = null

    var forceToTop = false
    var selectedId: Long? = null
    var loadedId: Long? = null
    var lastVisiblePosition = -1
    var firstVisiblePosition = -1

    var itemCount: Int? = null
    /**
     * Clears every field except loadedId, which keeps its value across resets.
     */
    fun reset() {
        state = null
        forceToTop = false
        selectedId = null
        firstVisiblePosition = -1
        lastVisiblePosition = -1
        itemCount = null
    }
}
