/*
 * Three cases telling apart which free-version limit was reached.
 */
package com.lanlalix.reach.core.views.models

enum class FreeVersionLimitationTypes {
    ReachedContacts,
    ReachedGroups,
    ReachedLimitOnSendToFragment
}
