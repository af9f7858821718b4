/*
 * Base for list item holders. It keeps a view binding, fills text and image views, links an
 * inflated popup menu to onRightMenuItemSelected, and paints the selection background. The
 * background is set either at once or through a colour animation, which is stored so that
 * resetAnimations can cancel it.
 */
package com.lanlalix.reach.ui.holders

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.lanlalix.reach.R
import com.lanlalix.reach.core.views.models.BaseContainer
import com.lanlalix.reach.helpers.ImageHelper
import com.lanlalix.reach.library.core.extensions.ContentExtension.getColorFromAttr

abstract class BaseViewHolder<B : ViewBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Reading binding before it has been assigned throws, because the getter forces a non-null
     * value.
     */
    private var _binding: B? = null

    // Properties

    protected var binding: B
        get() = _binding!!
        set(item) { _binding = item }

    // Listeners

    protected open fun onRightMenuItemSelected(menuItem: MenuItem): Boolean {
        // By default every menu item is left unhandled; subclasses override this to act on item
        // ids.
        return false
    }

    // Methods

    protected fun configureImageView(imageView: ImageView, photoUri: String?, text: String) {
        ImageHelper.configureImageView(imageView, photoUri, text)
    }

    /**
     * A blank title such as "  " shows the fallback text; any other title is shown trimmed, so "
     * Team " becomes "Team".
     */
    protected fun configureTextView(textView: TextView, title: String, emptyText: String) {
        if (title.isBlank()) {
            textView.text = emptyText
        } else {
            textView.text = title.trim()
        }
    }

    /**
     * Unlike the overload above, a blank title hides the view, and a non-blank title makes it
     * visible again. This matters for a recycled view that was hidden for an earlier item.
     */
    protected fun configureTextView(textView: TextView, title: String) {
        if (title.isBlank()) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = title.trim()
        }
    }

    protected fun configureRightMenuButton(
        popupButton: ImageButton, popup: PopupMenu, cardMenu: Int
    ) {
        val menuInflater: MenuInflater = popup.menuInflater
        menuInflater.inflate(cardMenu, popup.menu)
        popupButton.setOnClickListener { popup.show() }
        // The return value tells the popup whether the click was handled.
        popup.setOnMenuItemClickListener { menuItem ->
            return@setOnMenuItemClickListener onRightMenuItemSelected(menuItem)
        }
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
    }

    // Selection

    private var _colorAnimation: ValueAnimator? = null

    protected fun configureSelection(container: BaseContainer, itemView: View, imageView: ImageView?) {
        val context: Context = itemView.context
        if (container.isChecked) {
            // shouldAnimate works only once: animateBackgroundTo clears it, so a later rebind of
            // the same container paints the colour directly.
            if (container.shouldAnimate) {
                animateBackgroundTo(container, itemView, context.getColorFromAttr(R.attr.colorItemSelectedBackground))
            } else {
                itemView.setBackgroundColor(context.getColorFromAttr(R.attr.colorItemSelectedBackground))
            }
            // Only checked items swap the image for a check mark on the primary colour; unchecked
            // items keep whatever image was set before.
            imageView?.let {
                it.setBackgroundColor(context.getColorFromAttr(R.attr.colorPrimary))
                it.setImageResource(R.drawable.ic_baseline_check)
            }
        } else {
            if (container.shouldAnimate) {
                animateBackgroundTo(container, itemView, context.getColorFromAttr(R.attr.colorItemBackground))
            } else {
                itemView.setBackgroundColor(context.getColorFromAttr(R.attr.colorItemBackground))
            }
        }
    }

    protected fun resetAnimations() {
        _colorAnimation?.cancel()
    }

    private fun animateBackgroundTo(container: BaseContainer, itemView: View, colorTo: Int) {
        container.shouldAnimate = false
        val context: Context = itemView.context
        // The animation always starts from the selected colour. Deselecting therefore fades from
        // selected to normal, while selecting runs from selected to selected and looks unchanged.
        val colorVariant: Int = context.getColorFromAttr(R.attr.colorItemSelectedBackground)
        _colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorVariant, colorTo)
        _colorAnimation?.duration = 350
        _colorAnimation?.addUpdateListener { animator ->
            itemView.setBackgroundColor(animator.animatedValue as Int)
        }
        _colorAnimation?.start()
    }
}
