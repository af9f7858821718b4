/*
 * Stand-in for com.amulyakhare.textdrawable (TextDrawable), which no package registry serves: a
 * small replacement written from this app's calls. It draws a letter tile: a rounded rectangle
 * filled with the given colour, with the text centred on it in the configured colour.
 */
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable

class TextDrawable private constructor(
    private val text: String,
    color: Int,
    private val radius: Float,
    textColor: Int,
    bold: Boolean
) : Drawable() {

    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textAlign = Paint.Align.CENTER
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        canvas.drawRoundRect(RectF(bounds), radius, radius, shapePaint)

        // Text height is half the shorter side; the baseline is placed so the glyphs sit centred.
        textPaint.textSize = minOf(bounds.width(), bounds.height()) / 2f
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        shapePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shapePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /** Configuration first (beginConfig ... endConfig), then the shape with its text. */
    class Builder internal constructor() {
        private var textColor: Int = android.graphics.Color.WHITE
        private var bold: Boolean = false

        fun beginConfig(): Builder = this
        fun textColor(color: Int): Builder = apply { textColor = color }
        fun bold(): Builder = apply { bold = true }
        fun endConfig(): Builder = this

        /** A rectangle with corners of the given radius in pixels, filled with color. */
        fun buildRoundRect(text: String, color: Int, radius: Int): TextDrawable =
            TextDrawable(text, color, radius.toFloat(), textColor, bold)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
