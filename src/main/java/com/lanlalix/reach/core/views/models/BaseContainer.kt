/*
 * Holds a checked flag changed only through setCheckedState; the click methods also raise
 * shouldAnimate, while check and uncheck leave it untouched.
 */
package com.lanlalix.reach.core.views.models

open class BaseContainer (isChecked: Boolean = false) {
    var isChecked = false
        private set
    /**
     * Set only by the click methods; nothing in this class clears it.
     */
    var shouldAnimate = false

    init {
        this.isChecked = isChecked
    }

    fun setCheckedByClick() {
        setCheckedState(true)
        shouldAnimate = true
    }

    fun invertCheckedStateByClick() {
        setCheckedState(!isChecked)
        shouldAnimate = true
    }

    fun uncheck() {
        setCheckedState(false)
    }

    fun check() {
        setCheckedState(true)
    }

    fun setCheckedState(checked: Boolean) {
        isChecked = checked
    }
}
