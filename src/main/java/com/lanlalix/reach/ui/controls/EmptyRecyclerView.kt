/*
 * A RecyclerView that swaps places with a separate empty view. When the adapter reports a full
 * change, an insertion or a removal, it shows the empty view and hides itself if the adapter has
 * no items, and does the reverse otherwise. setAdapter moves the one observer from the old adapter
 * to the new one, and setEmptyView applies the current state right away.
 */
package com.lanlalix.reach.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyRecyclerView : RecyclerView {
    private var _mEmptyView: View? = null
    /**
     * Range-changed and move callbacks are not overridden because they never change the item
     * count.
     */
    private val observer: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            initEmptyView()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            initEmptyView()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            initEmptyView()
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    /**
     * Does nothing until both an empty view and an adapter are set. For example, an adapter with 0
     * items makes the empty view VISIBLE and this list GONE, while any item count above 0 does the
     * opposite.
     */
    private fun initEmptyView() {
        val adapter = adapter
        if (_mEmptyView != null && adapter != null) {
            val emptyViewVisible = adapter.itemCount == 0
            _mEmptyView!!.visibility = if (emptyViewVisible) VISIBLE else GONE
            visibility = if (emptyViewVisible) GONE else VISIBLE
        }
    }

    override fun setAdapter(newAdapter: Adapter<*>?) {
        // The old adapter is read before super replaces it, so the observer can be removed from it
        // and then registered on the new one.
        val oldAdapter = adapter
        super.setAdapter(newAdapter)
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer)
        }
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(observer)
        }
    }

    fun setEmptyView(emptyView: View) {
        _mEmptyView = emptyView
        initEmptyView()
    }
}
