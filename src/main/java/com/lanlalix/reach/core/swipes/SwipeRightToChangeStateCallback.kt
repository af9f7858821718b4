/*
 * Lets a message row be swiped right to change its state. The colour and icon behind the row are
 * chosen per adapter position from messagesFragment: SENT rows get the draft colour and icon, and
 * all other states get the sent ones. The delegate receives the swiped position in onSwiped.
 * Swiping is disabled while any items are selected, just as in the left-swipe callback.
 */
package com.lanlalix.reach.core.swipes

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.listeners.IRightSwipeListener
import com.lanlalix.reach.library.core.extensions.ContentExtension
import com.lanlalix.reach.ui.fragments.interfaces.IMessagesFragment

import kotlin.math.absoluteValue

internal class SwipeRightToChangeStateCallback(
    context: Context,

    private val delegate: IRightSwipeListener,
    private val messagesFragment: IMessagesFragment
) : BaseSwipeCallback() {
    private val iconDrawableToDraft = ContextCompat.getDrawable(context, R.drawable.ic_menu_drafts)!!
    private val iconDrawableToSent = ContextCompat.getDrawable(context, R.drawable.ic_menu_sent)!!

    @ColorInt
    private val backgroundColorToDraft = ContentExtension.getColorFromAttr(context, R.attr.colorMessageDraft)

    @ColorInt
    private val backgroundColorToSent = ContentExtension.getColorFromAttr(context, R.attr.colorMessageSent)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        this.delegate.onSwipedToRight(viewHolder.adapterPosition)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Returning 0 disables swiping for every row while any item is selected.
        if (this.delegate.getSelectedItemsCount() > 0) return 0

        return makeMovementFlags(0, ItemTouchHelper.RIGHT)
    }

    override fun onChildDraw(c: Canvas,
                             recyclerView: RecyclerView,
                             viewHolder: RecyclerView.ViewHolder,
                             dX: Float,
                             dY: Float,
                             actionState: Int,
                             isCurrentlyActive: Boolean) {
        // The state is looked up again on every frame, so the colour and icon follow the message's
        // current state.
        val backgroundColor = getBackgroundColorByPosition(viewHolder.adapterPosition)

        val itemView = viewHolder.itemView

        // get the height of the item
        val itemHeight = itemView.height

        // get the width/height of the icon
        val icon = getIconDrawableByPosition(viewHolder.adapterPosition)

        val intrinsicWidth = icon.intrinsicWidth
        val intrinsicHeight = icon.intrinsicHeight

        // remove background if release swipe
        if (dX.absoluteValue < 0.0001 && !isCurrentlyActive) {
            // The cleared region starts at the row's left edge, mirroring the left-swipe callback.
            clearCanvas(c, itemView.left.toFloat(), itemView.top.toFloat(), itemView.left + dX, itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // draw background
        background.color = backgroundColor
        // For a right swipe dX is positive, so the strip grows from the left edge. For example,
        // left 0 and dX 300 gives 0 to 300. It reaches one pixel above and three below the row.
        background.setBounds(itemView.left, itemView.top - 1, itemView.left + dX.toInt(), itemView.bottom + 3)
        background.draw(c)

        // place the icon in the middle of the view
        val iconTop = itemView.top + (itemHeight - intrinsicHeight) / 2
        // The icon sits near the left edge. With height 150 and a 48-pixel icon, top is the row
        // top plus 51, the margin is 34, and the icon spans from left+34 to left+82.
        val iconMargin: Int = (itemHeight - intrinsicHeight) / 3
        val iconLeft = itemView.left + iconMargin
        val iconRight = itemView.left + iconMargin + intrinsicWidth
        val iconBottom = iconTop + intrinsicHeight

        // draw the icon
        icon.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        icon.draw(c)

        // The super call offsets the row by dX after the background and icon are drawn.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    @ColorInt
    private fun getBackgroundColorByPosition(position: Int): Int {
        // Only SENT maps to the draft colour; any other state maps to the sent colour.
        return if (this.messagesFragment.getMessageState(position) == MessageState.SENT) this.backgroundColorToDraft
                else this.backgroundColorToSent
    }

    private fun getIconDrawableByPosition(position: Int): Drawable {
        // Uses the same SENT test as the colour choice, so the icon and background always match.
        return if (this.messagesFragment.getMessageState(position) == MessageState.SENT) this.iconDrawableToDraft
                else this.iconDrawableToSent
    }
}
