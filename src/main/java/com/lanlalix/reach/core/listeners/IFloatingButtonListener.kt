/*
 * Receives clicks from the first and second floating action buttons.
 */
package com.lanlalix.reach.core.listeners

interface IFloatingButtonListener {
    fun onFirstFloatingButtonClicked()
    fun onSecondFloatingButtonClicked()
}
