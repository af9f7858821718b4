package com.lanlalix.reach.core.database.models

/**
 * Pairs one Group with its contacts as a read-only List, possibly empty.
 */
data class GroupWithContacts(
    val group: Group,
    val contacts: List<Contact>
)
