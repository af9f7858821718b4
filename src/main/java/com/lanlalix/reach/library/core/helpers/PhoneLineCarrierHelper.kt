/*
 * Builds the list of the device's phone lines. With READ_PHONE_STATE granted, it returns slot 0
 * and also slot 1 on devices reporting more than one modem or phone; each line is described by the
 * carrier name and number from its active subscription. Without the permission, it returns two
 * placeholder entries from string resources. Callers therefore always get at least one line and at
 * most two.
 */
package com.lanlalix.reach.library.core.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import com.lanlalix.reach.library.R
import com.lanlalix.reach.library.core.service.models.PhoneLineModel

object PhoneLineCarrierHelper {
    fun getPhoneLines(context: Context): MutableList<PhoneLineModel> {
        val phoneLines = mutableListOf<PhoneLineModel>()

        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Get TelephonyManager
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Check if device has multiple SIM cards
            val hasMultipleSims: Boolean = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // Uses activeModemCount on Android 11 and later and phoneCount on Android 6 to 10;
                // older releases are treated as single SIM.
                telephonyManager.activeModemCount > 1
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                telephonyManager.phoneCount > 1
            } else {
                false
            }

            // Slot 0 is added even when it has no active subscription; getLineInformation then
            // supplies a placeholder entry.
            phoneLines.add(getLineInformation(context, 0))
            if (hasMultipleSims) {
                phoneLines.add(getLineInformation(context, 1))
            }
        }
        //Permission failed
        else
        {
            // Two placeholder entries are returned, so both index 0 and index 1 exist in the list.
            phoneLines.add(PhoneLineModel(name = context.getString(R.string.line_information_default), ""))
            phoneLines.add(PhoneLineModel(name = context.getString(R.string.line_information_not_available), ""))
        }

        return phoneLines
    }

    private fun getLineInformation(context: Context, simSlotIndex: Int) : PhoneLineModel
    {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Get SubscriptionManager
                val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

                // Get active subscription
                val subscription = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex)

                if (subscription != null) {
                    if (subscription.carrierName != null)
                    {
                        return PhoneLineModel(name = subscription.carrierName.toString(), subscription.number)
                    }
                }
                // A slot with no active subscription, or one with no carrier name, yields Not
                // Active; below API 22 the name is empty instead.
                return PhoneLineModel(name = "Not Active", "")
            }
        }

        // Fallback if we can't get the information
        return PhoneLineModel(name = "", "")
    }

}
