/*
 * Converts between Date and text with a SimpleDateFormat pattern supplied by the caller, in the
 * device locale.
 */
package com.lanlalix.reach.core.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.toFormattedString(format: String): String {
    val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
    return simpleDateFormat.format(this)
}


fun String.toFormattedDate(format: String): Date {
    // Empty input yields the current time instead of a parse error, but malformed text still
    // throws ParseException.
    return if (this.isEmpty()) {
        Date()
    } else {
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        simpleDateFormat.parse(this) ?: Date()
    }
}
