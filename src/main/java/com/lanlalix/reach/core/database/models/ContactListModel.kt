/*
 * Carries contact ids from one group together with field templates, one destination type and a
 * phone line.
 */
package com.lanlalix.reach.core.database.models

import com.lanlalix.reach.core.database.enums.DestinationTypes

data class ContactListModel(
    val groupId: Long,
    val contactsIds: List<Long>,
    val templates: List<ContactField>,
    val destinationType: DestinationTypes,
    val phoneLine: Int
)
