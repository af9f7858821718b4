/*
 * Groups constant string keys in a companion object, so callers share one spelling instead of
 * repeating the literals.
 */
package com.lanlalix.reach.core

class FragmentArguments {
    companion object {
        const val NavigationSource = "navigation_source_id"
        const val PreferredDestinationType = "preferred_destination_type"
        const val GroupId = "group_id"
        const val ContactId  = "contact_id"
        const val DeviceContactId = "device_contact_id"
        const val MessageId  = "message_id"
        /**
         * Every key here is a distinct string, so values stored under different constants in one
         * map never overwrite each other.
         */
        const val DeviceContactIds = "device_contact_ids"
        const val Title = "title"
        const val ForceBackOnUpdate = "force_back_on_update"
        const val ContactIds = "contact_ids"
    }
}
