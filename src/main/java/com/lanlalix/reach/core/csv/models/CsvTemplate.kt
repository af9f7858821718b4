/*
 * Bundles a message template with its subject, state, attachment list and date for CSV handling.
 */
package com.lanlalix.reach.core.csv.models

import com.lanlalix.reach.core.database.enums.MessageState

import java.util.Date

class CsvTemplate(
    val template: String,
    val subject: String,
    val state: MessageState,
    val attachments: List<String>,
    val date: Date
)
