/*
 * Wraps a Group in a BaseDataContainer and exposes it typed as group.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.views.models.BaseDataContainer

class GroupContainer(group: Group) : BaseDataContainer<Group>(group) {

    val group: Group
        get() = data

}
