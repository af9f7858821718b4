/*
 * Reports whether the device manufacturer string matches a fixed name, ignoring case.
 */
package com.lanlalix.reach.helpers

import android.os.Build

class DeviceHelper {

    companion object {
        fun isSamsungDevice() : Boolean {
            return Build.MANUFACTURER.equals("samsung", true)
        }
    }
}
