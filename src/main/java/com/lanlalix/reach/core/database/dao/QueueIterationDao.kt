/*
 * Records queue iterations and finds the newest one for a message. getLastIterationId wraps the
 * one-row list query and returns 0 when the message has no iterations.
 */
package com.lanlalix.reach.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.lanlalix.reach.core.database.models.QueueIteration

@Dao
abstract class QueueIterationDao {
    @Insert
    abstract suspend fun insert(queueIteration: QueueIteration): Long

    @Query("SELECT id FROM queue_iterations WHERE message_id = :messageId" +
            " ORDER BY created_at DESC LIMIT 1")
    abstract suspend fun getLastIterationIdList(messageId: Long): List<Long>

    @Transaction
    open suspend fun getLastIterationId(messageId: Long): Long {
        val ids = getLastIterationIdList(messageId)
        // An empty list means no iteration exists for this message, so 0 is returned instead of
        // failing.
        if(ids.isNotEmpty()) return ids[0]
        else return 0
    }
}
