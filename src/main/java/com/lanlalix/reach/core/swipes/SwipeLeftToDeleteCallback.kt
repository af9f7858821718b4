/*
 * Lets a list row be swiped left to delete it. ItemTouchHelper asks getMovementFlags whether a
 * swipe may start and calls onChildDraw on each frame to paint an error-coloured strip with a
 * delete icon behind the moving row. Once the swipe completes, it calls onSwiped, which passes the
 * adapter position to the delegate. Swiping is disabled while any items are selected.
 */
package com.lanlalix.reach.core.swipes

import android.content.Context
import android.graphics.Canvas

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.lanlalix.reach.R
import com.lanlalix.reach.core.listeners.ILeftSwipeListener
import com.lanlalix.reach.library.core.extensions.ContentExtension

import kotlin.math.absoluteValue

internal class SwipeLeftToDeleteCallback(
    context: Context,

    private val delegate: ILeftSwipeListener
) : BaseSwipeCallback() {
    private val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_baseline_delete)!!

    @ColorInt
    private val backgroundColor = ContentExtension.getColorFromAttr(context, R.attr.colorError)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        this.delegate.onSwipedToLeft(viewHolder.adapterPosition)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Returning 0 turns off both drag and swipe for this row, so no swipe can start during a
        // multi-selection.
        if (this.delegate.getSelectedItemsCount() > 0) return 0

        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onChildDraw(c: Canvas,
                             recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder,
                             dX: Float,
                             dY: Float,
                             actionState: Int,
                             isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView

        // get the height of the item and the width/height of the icon
        val itemHeight = itemView.height
        val intrinsicWidth = iconDrawable.intrinsicWidth
        val intrinsicHeight = iconDrawable.intrinsicHeight

        // Remove background if release swipe
        if (dX.absoluteValue < 0.0001 && !isCurrentlyActive) {
            // Once the row is back at rest (dX about 0) and released, this erases the strip so no
            // stale red background is left.
            clearCanvas(c, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // draw error-colored background
        background.color = backgroundColor
        // For a left swipe dX is negative, so the strip runs from the row's right edge leftwards.
        // For example, right 1080 and dX -200 gives left 880. It reaches one pixel above and two
        // below the row.
        background.setBounds(itemView.right + dX.toInt(), itemView.top - 1, itemView.right, itemView.bottom + 2)
        background.draw(c)

        // place the icon in the middle of the view
        val iconTop = itemView.top + (itemHeight - intrinsicHeight) / 2
        // For example, a row 150 high with a 48-pixel icon gives iconTop offset 51 and margin 34,
        // so the icon sits 34 pixels in from the right edge.
        val iconMargin: Int = (itemHeight - intrinsicHeight) / 3
        val iconLeft = itemView.right - iconMargin - intrinsicWidth
        val iconRight = itemView.right - iconMargin
        val iconBottom = iconTop + intrinsicHeight

        // draw the icon
        iconDrawable.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        iconDrawable.draw(c)

        // The super call then offsets the row by dX, drawn over the background painted here.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
