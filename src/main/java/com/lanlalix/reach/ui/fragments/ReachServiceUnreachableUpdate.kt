/*
 * Shows the cannot-communicate message and the configure button in the send-procedure panel,
 * changing views only while isViewValid() returns true.
 */
package com.lanlalix.reach.ui.fragments

import android.view.View

import com.lanlalix.reach.R

internal suspend fun SettingsFragment.updateReachServiceUnreachable() {
    if (isViewValid()) {
        binding.partSendProcedure.textViewReachServiceNotConfigured.text = getString(R.string.http_server_cannot_communicate)
        binding.partSendProcedure.textViewReachServiceNotConfigured.visibility = View.VISIBLE
        binding.partSendProcedure.btnConfigureService.visibility = View.VISIBLE
    }
}
