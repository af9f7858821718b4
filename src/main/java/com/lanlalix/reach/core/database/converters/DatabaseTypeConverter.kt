/*
 * Converts column values for Room: both enums are stored by ordinal, ContactSortingTypes by its
 * own type code, and dates as epoch milliseconds.
 */
package com.lanlalix.reach.core.database.converters

import androidx.room.TypeConverter

import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.sorting.ContactSortingTypes

import java.util.Date

class DatabaseTypeConverter {
    /**
     * Looks up by ordinal, so a stored 1 becomes the second declared constant. Out-of-range values
     * throw, and reordering the constants changes what existing rows mean.
     */
    @TypeConverter
    fun toDestinationType(value: Int) = enumValues<DestinationTypes>()[value]

    @TypeConverter
    fun fromDestinationType(type: DestinationTypes) = type.ordinal

    /**
     * Matches on the type field rather than the ordinal; unknown codes fall back to DEFAULT
     * instead of throwing.
     */
    @TypeConverter
    fun toContactSortingType(value: Int) =
        ContactSortingTypes.values().firstOrNull { it.type == value } ?: ContactSortingTypes.DEFAULT

    @TypeConverter
    fun fromContactSortingType(type: ContactSortingTypes) = type.type

    @TypeConverter
    fun toMessageState(value: Int) = enumValues<MessageState>()[value]

    @TypeConverter
    fun fromMessageState(state: MessageState) = state.ordinal

    /**
     * Stores the date as milliseconds since the epoch, so a round trip keeps millisecond
     * precision.
     */
    @TypeConverter
    fun fromTimestamp(value: Long): Date = Date(value)

    @TypeConverter
    fun dateToTimestamp(date: Date): Long = date.time
}
