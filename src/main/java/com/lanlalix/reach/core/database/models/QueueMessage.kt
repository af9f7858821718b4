/*
 * Room entity for a single queued outgoing message, holding the recipient's names, destination and
 * its type, phone line, sending parameter, state and error text, tied to a Message row and a queue
 * iteration id. State changes made here, as in markAsSent, stay in memory until a caller writes
 * the row back.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.ForeignKey
import androidx.room.Index
import android.content.Context
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.helpers.ContactHelper
import java.util.Date

/**
 * Deleting the parent Message deletes its queue rows by cascade, and the message_id index lets
 * that lookup avoid a full scan.
 */
@Entity(
    tableName = "queue_messages",
    foreignKeys = [
        ForeignKey(
            entity = Message::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("message_id"),
            onDelete = ForeignKey.CASCADE
        ),
    ],
    indices = [Index(value = ["message_id"])]
)
data class QueueMessage(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    @ColumnInfo(name = "message_id") var messageId: Long,

    @ColumnInfo(name = "queue_iteration_id") var queueIterationId: Long,

    @ColumnInfo(name = "first_name") val firstName: String?,

    @ColumnInfo(name = "last_name") val lastName: String?,

    var subject: String,

    var message: String,

    var destination: String,

    @ColumnInfo(name = "destination_type") var destinationType: DestinationTypes,

    @ColumnInfo(name = "phone_line", defaultValue = "0") var phoneLine: Int,

    @ColumnInfo(name = "sending_parameter", defaultValue = "0") var sendingParameter: Int,

    var state: MessageState,

    @ColumnInfo(name = "error_message", defaultValue = "''") var errorMessage: String,

    @ColumnInfo(name = "created_at") var createdAt: Date,

    @ColumnInfo(name = "updated_at") var updatedAt: Date,
) {
    // Plain concatenation, so a null name appears as the text null: destination 555, first name
    // Ann and last name null give 555Annnull.
    val destinationHash: String
        get() = this.destination + this.firstName + this.lastName

    // Result has the form "<type name>: " followed by the raw destination.
    fun getDestinationDetails(context: Context): String {
        return ContactHelper.getDestinationTypeName(context, this.destinationType) + ": " + this.destination
    }

    fun markAsSent() {
        this.state = MessageState.SENT
    }
}
