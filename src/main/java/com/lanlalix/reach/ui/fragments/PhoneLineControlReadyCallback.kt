package com.lanlalix.reach.ui.fragments

/**
 * Runs the given function when the phone line control is ready.
 *
 * @param function Function to execute.
 */
private class PhoneLineControlReadyCallback(
    private val function: () -> Unit
) : () -> Unit by function
