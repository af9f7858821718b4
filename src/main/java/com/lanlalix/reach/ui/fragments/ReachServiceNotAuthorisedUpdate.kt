/*
 * Shows the not-authorised message and the configure button in the send-procedure panel after a
 * refused service connection, touching views only while isViewValid() holds.
 */
package com.lanlalix.reach.ui.fragments

import android.view.View

import com.lanlalix.reach.R
import com.lanlalix.reach.library.core.exceptions.ServiceConnectionException

internal suspend fun SettingsFragment.updateReachServiceNotAuthorised(ex: ServiceConnectionException) {
    if (isViewValid()) {
        // True only when the exception message begins with "Not authorised"; a null message
        // becomes empty and gives false.
        _setExtensionKey = ex.message.orEmpty().startsWith("Not authorised")
        binding.partSendProcedure.textViewReachServiceNotConfigured.text = requireContext().getString(R.string.http_server_description_not_authorised_to_use_extension)
        binding.partSendProcedure.textViewReachServiceNotConfigured.visibility = View.VISIBLE
        binding.partSendProcedure.btnConfigureService.visibility = View.VISIBLE
    }
}
