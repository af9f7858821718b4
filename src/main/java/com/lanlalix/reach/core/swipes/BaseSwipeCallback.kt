/*
 * Shared base for the swipe callbacks: it gives subclasses a reusable ColorDrawable for painting
 * the swipe background and a clearCanvas helper that erases a rectangle back to transparent. It
 * also refuses every drag move.
 */
package com.lanlalix.reach.core.swipes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

abstract class BaseSwipeCallback : ItemTouchHelper.Callback() {
    private val paint = Paint()

    protected var background = ColorDrawable()

    init {
        // CLEAR mode makes drawRect erase the pixels it covers instead of filling them with a
        // colour.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    protected fun clearCanvas(c: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
        c.drawRect(left, top, right, bottom, paint)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // moving items up or down is not supported
        return false
    }
}
