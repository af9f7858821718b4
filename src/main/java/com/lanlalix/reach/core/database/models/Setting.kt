/*
 * Room entity for the settings table: a named row with string, int and long data slots, plus
 * creation and update dates.
 */
package com.lanlalix.reach.core.database.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "settings")
data class Setting (

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    val name: String,

    var data_string: String,
    var data_int: Int,
    var data_long: Long,

    var createdAt: Date,
    var updatedAt: Date,

)
