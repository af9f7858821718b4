/*
 * Sets up a vertical list with dividers, the default item animator, an optional empty view and the
 * given adapter, then attaches touch handling. A subclass calls initRecyclerView once its adapter
 * and list exist. Swipe and drag behaviour comes from three callback hooks. Each hook that returns
 * a non-null callback gets its own ItemTouchHelper on the same list.
 */
package com.lanlalix.reach.ui.fragments

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.lanlalix.reach.core.swipes.BaseSwipeCallback
import com.lanlalix.reach.core.swipes.SwipeSortingCallback
import com.lanlalix.reach.ui.controls.EmptyRecyclerView

abstract class BaseRecyclerViewFragment<B : ViewBinding>(@LayoutRes fragmentId : Int):BaseFragment<B>(fragmentId) {

    /**
     * Stays null until initRecyclerView runs and the sorting hook returns a callback; only the
     * sorting helper is stored here.
     */
    var dragHelper : ItemTouchHelper? = null

    protected fun initRecyclerView(adapter : RecyclerView.Adapter<*>, recyclerView : EmptyRecyclerView, viewEmpty : View?){
        //Create the divider
        val dividerItemDecoration = MaterialDividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        //the layoutmanager
        val layoutManager = LinearLayoutManager(context)
        //fixed size
        recyclerView.setHasFixedSize(true)
        //set the layoutManager
        recyclerView.layoutManager = layoutManager
        //add the divider
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.itemAnimator = DefaultItemAnimator()
        // With a null viewEmpty, setEmptyView is never called and the list keeps whatever empty
        // view it already had.
        if(viewEmpty != null)
            recyclerView.setEmptyView(viewEmpty)
        //set the adapter
        recyclerView.adapter = adapter

        // Touch helpers are attached last, after the layout manager, decoration and adapter are in
        // place.
        initSwipes(recyclerView)
    }

    private fun initSwipes(emptyRecyclerView: EmptyRecyclerView){
        //we will add a left handle swiping if defined
        val swipeLeftCallback : BaseSwipeCallback? = getLeftSwiperCallback()
        // Left, right and sorting callbacks are checked independently, so zero to three helpers
        // may end up attached.
        if(swipeLeftCallback != null){
            val itemTouchHelper = ItemTouchHelper(swipeLeftCallback)
            itemTouchHelper.attachToRecyclerView(emptyRecyclerView)
        }
        //we will add a right handle swiping if defined
        val swipeRightCallback : BaseSwipeCallback? = getRightSwiperCallback()
        if(swipeRightCallback != null){
            val itemTouchHelper = ItemTouchHelper(swipeRightCallback)
            itemTouchHelper.attachToRecyclerView(emptyRecyclerView)
        }
        //we will add a sorting if defined
        val swiperSortingCallback : SwipeSortingCallback? = getSwiperSortingCallback()
        if(swiperSortingCallback != null){
            val itemTouchHelper = ItemTouchHelper(swiperSortingCallback)
            itemTouchHelper.attachToRecyclerView(emptyRecyclerView)
            // The left and right helpers are not kept anywhere once attached; only this one is
            // reachable afterwards.
            dragHelper = itemTouchHelper
        }
    }
}
