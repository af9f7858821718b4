/*
 * Builds a Setting with id 0L and all three typed values. The constructor takes the string before
 * the int and long, and the updated date before the created date.
 */
package com.lanlalix.reach.helpers

import com.lanlalix.reach.core.database.models.Setting
import java.util.Date

object SettingHelper {

    fun createObject(
        name: String,
        intParam: Int,
        longParam: Long,
        stringParam: String
    ): Setting {
        val createdDate = Date()
        val updatedDate = Date()

        return Setting(
            0L,
            name,
            stringParam,
            intParam,
            longParam,
            updatedDate,
            createdDate
        )
    }
}
