/*
 * Pairs each message state with a fixed integer code.
 */
package com.lanlalix.reach.core.database.enums

enum class MessageState(val type: Int) {
    DRAFT(0),
    IN_PROGRESS(1),
    SENT(2),
    SCHEDULED(3),
    CANCELLED(4),
    ERROR(5),
    IN_PROGRESS_SENDING(6),
    PAUSED(7);
}
