/*
 * Returns the host activity's view-model store, so view models fetched through it are scoped to
 * the activity rather than the fragment.
 */
package com.lanlalix.reach.ui.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
