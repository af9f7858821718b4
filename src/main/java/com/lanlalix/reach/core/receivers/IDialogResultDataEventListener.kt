/*
 * Declares one callback that delivers a group name with a possibly null GroupContainer.
 */
package com.lanlalix.reach.core.receivers

import com.lanlalix.reach.core.database.models.GroupContainer

interface IDialogResultDataEventListener {
    fun onReceiveDialogResult(groupName: String, groupContainer: GroupContainer?)
}
