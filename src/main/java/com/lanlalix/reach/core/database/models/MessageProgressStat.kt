/*
 * Carries a pair of counts, total and sentTotal, as a plain value.
 */
package com.lanlalix.reach.core.database.models

data class MessageProgressStat(
    val total: Int,
    val sentTotal: Int
)
