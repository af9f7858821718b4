package com.lanlalix.reach.core.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanlalix.reach.core.database.enums.MessageState

import java.util.Date

@Entity(tableName = "messages")
data class Message(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,

    var subject: String,
    var message: String,
    var state: MessageState,
    @ColumnInfo(name = "created_at") var createdAt: Date,
    @ColumnInfo(name = "updated_at") var updatedAt: Date
) {

    /**
     * True only for an untouched draft: both texts are blank (whitespace-only counts as blank) and
     * the state is DRAFT, so a blank SENT message is not empty.
     */
    fun isEmpty(): Boolean {
        return message.isBlank() && subject.isBlank() && state == MessageState.DRAFT
    }

    val stateString: String
        get() {
            // Starts at the draft text, so every state other than SENT maps to "draft";
            // translateState("sent") then gives back SENT, and other values give DRAFT.
            var value = stateDraft
            when (state) {
                MessageState.SENT -> {
                    value = stateSent
                }
                else -> {}
            }

            return value
        }

    companion object {
        const val stateDraft = "draft"
        const val stateSent = "sent"

        // Unknown, null or empty values fall back to DRAFT
        fun translateState(state: String?): MessageState {
            return if (!state.isNullOrEmpty())
                when (state) {
                    stateDraft -> MessageState.DRAFT
                    stateSent -> MessageState.SENT
                    else -> MessageState.DRAFT
                }
            else
                MessageState.DRAFT
        }
    }
}
