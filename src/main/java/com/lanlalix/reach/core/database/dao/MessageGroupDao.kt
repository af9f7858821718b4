/*
 * Stores the link rows that tie a message to groups and reports which assigned groups have
 * contacts and how many contacts they hold. selectGroups and deselectGroups loop over the groups
 * and call createIfNotExist or deleteIfExist for each one. Both of those check getByIds first, so
 * selecting twice adds no duplicate row and deselecting an unlinked group does nothing.
 * countAssignedRecipients takes ids from getAssignedGroupIds and sums counts from the contact DAO
 * of the shared database instance.
 */
package com.lanlalix.reach.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.database.models.MessageGroup
import java.util.Date

@Dao
abstract class MessageGroupDao {
    @Insert
    abstract suspend fun insert(messageGroup: MessageGroup): Long

    @Delete
    abstract suspend fun delete(messageGroup: List<MessageGroup>)

    @Transaction
    open suspend fun selectGroups(messageId: Long, groups: List<Group>) {
        for (group in groups) {
            createIfNotExist(messageId, group.id)
        }
    }

    @Transaction
    open suspend fun deselectGroups(messageId: Long, groups: List<Group>) {
        for (group in groups) {
            deleteIfExist(messageId, group.id)
        }
    }

    @Transaction
    open suspend fun createIfNotExist(messageId: Long, groupId: Long) {
        val relations = getByIds(messageId, groupId)
        // Any matching row at all, even several, means the pair is already linked, so nothing is
        // inserted.
        if (!relations.isNullOrEmpty()) return
        insert(MessageGroup(messageId = messageId, groupId = groupId,
                createdAt = Date(), updatedAt = Date()))
    }

    /**
     * The join keeps only groups with at least one contact. Assigned groups without one are not
     * counted, and DISTINCT stops each contact row adding to the count.
     */
    @Query("SELECT COUNT(DISTINCT cgr.group_id) FROM message_groups mgr " +
            "JOIN contacts cgr ON cgr.group_id = mgr.group_id " +
            "WHERE mgr.message_id = :messageId")
    abstract suspend fun countAssignedGroups(messageId: Long):Int

    @Query("SELECT DISTINCT cgr.group_id FROM message_groups mgr " +
            "JOIN contacts cgr ON cgr.group_id = mgr.group_id " +
            "WHERE mgr.message_id = :messageId")
    /**
     * Returns the same ids that countAssignedGroups counts, so its size equals that count.
     */
    abstract suspend fun getAssignedGroupIds(messageId: Long): List<Long>

    // Counts the contacts belonging to the groups assigned to the message
    @Transaction
    open suspend fun countAssignedRecipients(messageId: Long): Int {
        // Only group ids that have a contact in getAssignedGroupIds reach the contact count.
        val database = ReachDatabase.getInstance()
        val groupIds = getAssignedGroupIds(messageId)
        // The result is the sum of the per-group counts, so groups with 3 and 5 contacts give 8;
        // an empty id list gives 0.
        return groupIds.sumOf { database.contactDao().countByGroupId(it) }
    }

    @Query("SELECT * FROM message_groups mgr " +
            "WHERE mgr.message_id = :messageId AND mgr.group_id = :groupId")
    /**
     * Returns a list rather than one row, so any duplicate rows for the pair are all found and can
     * be deleted together.
     */
    abstract suspend fun getByIds(messageId: Long, groupId: Long): List<MessageGroup>

    @Transaction
    open suspend fun deleteIfExist(messageId: Long, groupId: Long) {
        val messageGroupRelations = getByIds(messageId, groupId)
        // Every matching row is deleted in one call, duplicates included.
        if (messageGroupRelations.isEmpty()) return
        delete(messageGroupRelations)
    }
}
