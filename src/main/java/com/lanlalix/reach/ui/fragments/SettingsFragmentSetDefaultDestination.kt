/*
 * Saves the chosen default destination type through ReachSettings in a coroutine on
 * Dispatchers.IO, returning the launched Job without waiting for the write.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.enums.DestinationTypes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.setDefaultDestination(destination: DestinationTypes) = launch(Dispatchers.IO) {
    ReachSettings.setDefaultDestination(destination)
}
