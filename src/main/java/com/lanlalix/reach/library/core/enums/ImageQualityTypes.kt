/*
 * Lists four image quality levels by stored integer code. It can look up a level from its code,
 * gives MEDIUM as the default, and returns a localized display name for each level.
 */
package com.lanlalix.reach.library.core.enums

import android.content.Context
import kotlin.enums.EnumEntries

enum class ImageQualityTypes(val type: Int) {
    ORIGINAL(0),
    LARGE(1),
    MEDIUM(2),
    SMALL(3);

    companion object {
        /**
         * Throws NoSuchElementException when no level has the given code, for example 4 or -1.
         */
        fun fromInt(value: Int): ImageQualityTypes = ImageQualityTypes.entries.first { it.type == value }
        fun getDefault(): ImageQualityTypes = MEDIUM
        fun getAllTypes(): EnumEntries<ImageQualityTypes> = entries

        fun getTypeName (context: Context, type:ImageQualityTypes): String {
            return when(type)
            {
                ORIGINAL -> context.getString(com.lanlalix.reach.library.R.string.image_quality_type_original)
                LARGE -> context.getString(com.lanlalix.reach.library.R.string.image_quality_type_large)
                MEDIUM -> context.getString(com.lanlalix.reach.library.R.string.image_quality_type_medium)
                SMALL -> context.getString(com.lanlalix.reach.library.R.string.image_quality_type_small)
            }
        }

    }
}
