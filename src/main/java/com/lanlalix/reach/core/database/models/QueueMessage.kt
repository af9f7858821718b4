package com.lanlalix.reach.core.database.models

import android.content.Context
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.helpers.ContactHelper
import java.util.Date

data class QueueMessage(
    var id: Long = 0,

    var messageId: Long,

    var queueIterationId: Long,

    val firstName: String?,

    val lastName: String?,

    var subject: String,

    var message: String,

    var destination: String,

    var destinationType: DestinationTypes,

    var phoneLine: Int,

    var sendingParameter: Int,

    var state: MessageState,

    var errorMessage: String,

    var createdAt: Date,

    var updatedAt: Date,
) {
    /**
     * Plain concatenation, not a digest; null names become "null", e.g. "555", null, "Lee" gives
     * "555nullLee".
     */
    val destinationHash: String
        get() = this.destination + this.firstName + this.lastName

    /**
     * Type label, then ": ", then the raw destination.
     */
    fun getDestinationDetails(context: Context): String {
        return ContactHelper.getDestinationTypeName(context, this.destinationType) + ": " + this.destination
    }

    /**
     * Only the state changes; updatedAt and errorMessage are left untouched.
     */
    fun markAsSent() {
        this.state = MessageState.SENT
    }
}
