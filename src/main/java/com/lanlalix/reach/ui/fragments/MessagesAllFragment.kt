/*
 * Lists every stored message with no state filter. On resume it can move the user to the groups
 * screen as a new root, but only once per raising of canNavigateToGroups and only when the group
 * cache asks for it.
 */
package com.lanlalix.reach.ui.fragments

import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.databinding.FragmentMessagesBinding

class MessagesAllFragment : BaseMessagesFragment<FragmentMessagesBinding?>() {

    override suspend fun getData(): List<Message> {
        return ReachDatabase.getInstance().messageDao().get()
    }

    override fun onResume() {
        super<BaseMessagesFragment>.onResume()

        // The flag is cleared before the check, so one raise triggers at most one check.
        if (canNavigateToGroups) {
            canNavigateToGroups = false
            checkGroupsAndNavigate()
        }
    }

    private fun checkGroupsAndNavigate() {
        // Navigation happens only when GroupCache reports that the user should go to the groups
        // screen.
        if (GroupCache.shouldNavigateToGroups()) {
            navigateToRoot(R.id.nav_groups)
        }
    }
}
