/*
 * Reads cursor columns by name and returns defaults instead of failing when a column is absent.
 */
package com.lanlalix.reach.core.extensions

import android.database.Cursor

fun Cursor.getLongValue(columnName: String): Long {
    val index = this.getColumnIndex(columnName)
    // getColumnIndex gives -1 for an unknown column, which maps to 0 here.
    return if (index >= 0) {
        this.getLong(index)
    } else {
        0
    }
}

fun Cursor.getStringValue(columnName: String): String {
    val index = this.getColumnIndex(columnName)
    return if (index >= 0) {
        this.getString(index) ?: ""
    } else {
        ""
    }
}

/**
 * Unlike getStringValue, this keeps SQL NULL and a missing column apart from empty text by
 * returning null.
 */
fun Cursor.getStringValueOrNull(columnName: String): String? {
    val index = this.getColumnIndex(columnName)
    return if (index >= 0) {
        if (!this.isNull(index)) {
            this.getString(index)
        } else {
            null
        }
    } else {
        null
    }
}
