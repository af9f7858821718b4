/*
 * Pairs an id with a nullable photo URI string and an update time.
 */
package com.lanlalix.reach.core.database.models

import java.util.Date

data class ContactUpdatePhotoUri(
    var id: Long,

    var photoUri: String?,

    var updatedAt: Date
)
