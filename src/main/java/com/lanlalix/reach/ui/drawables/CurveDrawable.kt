/*
 * Draws a curved arrow from (x1, y1) to (x2, y2) in the theme's help colour. A stroked cubic curve
 * stops short of the target, and a filled triangle drawn afterwards forms the arrowhead. All
 * vertical offsets are multiplied by an up-or-down sign.
 */
package com.lanlalix.reach.ui.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable

import com.lanlalix.reach.R
import com.lanlalix.reach.library.core.extensions.ContentExtension
import kotlin.math.abs

class CurveDrawable(private val context: Context, private val x1: Float, private val y1: Float, private val x2: Float, private val y2: Float) : Drawable() {
    override fun draw(canvas: Canvas) {
        val color = ContentExtension.getColorFromAttr(context, R.attr.colorHelp)

        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 10f
            setColor(color)
        }

        // For example, y1=500 and y2=100 give -1, so the curve ends at 140, the tip is at 90 and
        // the head's base is at 150.
        val orientation = if (y2 < y1) -1F else 1F

        // A target above the top edge is clamped to y=40.
        val endArrowY = if (y2 < 0) 40F else y2

        val path = Path().apply {
            moveTo(x1, y1)

            var toX = x2
            val curveSize = 50f

            // Mirror the control point to the right when the target lies left of the start
            if (x2 < x1) {
                toX = x1 + (x1 - toX)
            }

            // The first control point stays at least curveSize right of the start, e.g. x1=200,
            // x2=220 gives 270.
            if (toX < (x1 + curveSize))
                toX += curveSize

            // The second control point sits above x2, halfway vertically between the start and the
            // arrow end.
            cubicTo(toX, y1, x2, endArrowY - (abs(endArrowY - y1) / 2) * orientation, x2, (endArrowY - (40 * orientation)))
        }
        canvas.drawPath(path, paint)

        Path().apply {
            moveTo(x2, (endArrowY + (10 * orientation)))
            lineTo(x2 - 20f, endArrowY - (50 * orientation))
            lineTo(x2 + 20f, endArrowY - (50 * orientation))
            close()
        }.let { canvasPath ->
            canvas.drawPath(canvasPath, Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                strokeWidth = 10f
                setColor(color)
            })
        }
    }

    override fun getOpacity(): Int {
        return 0
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }
}
