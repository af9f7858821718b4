/*
 * Checks SwipeSortingCallback, an ItemTouchHelper callback for reordering rows. A move is passed
 * to its IDragDropListener as a pair of adapter positions. Rows can only be dragged vertically,
 * and they can be neither swiped nor dragged by a long press. Each test lays out a real
 * RecyclerView of fixed-height rows so that view holders exist for the positions it uses.
 */
package com.lanlalix.reach.core.swipes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlalix.reach.core.listeners.IDragDropListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwipeSortingCallbackTest {
    /**
     * Records every move the callback forwards, in order.
     */
    private val moves = mutableListOf<Pair<Int, Int>>()
    private val callback = SwipeSortingCallback(object : IDragDropListener {
        override fun onMove(from: Int, to: Int) { moves.add(from to to) }
    })

    /**
     * Rows are 100 px high in a 1000 px tall view, so up to ten rows get bound view holders after
     * layout.
     */
    private fun listOfRows(count: Int): RecyclerView {
        val recyclerView = RecyclerView(RuntimeEnvironment.getApplication())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "row $position"
            }
            override fun getItemCount() = count
        }
        // The view is never attached to a window, so measure and layout are called directly.
        // Without them it has no children and findViewHolderForAdapterPosition returns null.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 600, 1000)
        return recyclerView
    }

    @Test
    fun draggingARowOntoAnotherReportsBothPositions() {
        val recyclerView = listOfRows(3)
        val dragged = recyclerView.findViewHolderForAdapterPosition(0)!!
        val target = recyclerView.findViewHolderForAdapterPosition(2)!!

        // onMove returns true and the listener receives the positions 0 and 2 exactly once.
        assertTrue(callback.onMove(recyclerView, dragged, target))
        assertEquals(listOf(0 to 2), moves)
    }

    @Test
    fun rowsMoveOnlyUpOrDownAndOnlyFromTheHandle() {
        val recyclerView = listOfRows(2)
        val row = recyclerView.findViewHolderForAdapterPosition(1)!!

        // The drag flags are UP and DOWN only, and the swipe flags are 0.
        assertEquals(
            ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0),
            callback.getMovementFlags(recyclerView, row)
        )
        // A long press selects the card, so it must not start a drag as well.
        assertFalse(callback.isLongPressDragEnabled)
        // This matches the swipe flags of 0.
        assertFalse(callback.isItemViewSwipeEnabled)
    }
}
