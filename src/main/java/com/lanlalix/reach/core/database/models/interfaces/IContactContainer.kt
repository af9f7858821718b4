/*
 * Implemented by types that can hand back a Contact through one call.
 */
package com.lanlalix.reach.core.database.models.interfaces

import com.lanlalix.reach.core.database.models.Contact

interface IContactContainer {
    fun getContainerContact(): Contact
}
