package com.lanlalix.reach.library.core.extensions

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

object ContentExtension {
    /**
     * The colour a theme attribute resolves to in this context's theme.
     */
    @ColorInt
    @JvmName("getColorFromAttrOf")
    fun Context.getColorFromAttr(@AttrRes attr: Int): Int {
        return getColorFromAttr(this, attr)
    }

    /**
     * An attribute that points at a colour resource (or a colour state list) gives that
     * resource's default colour; a plain colour value is returned as is.
     */
    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        return if (typedValue.resourceId != 0) {
            ContextCompat.getColor(context, typedValue.resourceId)
        } else {
            typedValue.data
        }
    }
}
