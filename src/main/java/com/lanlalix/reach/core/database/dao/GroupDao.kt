/*
 * Stores groups and reads them back along with counts and their contacts. Deletes go only through
 * the context-taking methods, which remove the rows and then call GroupHelper.removeNotUsedImages
 * inside one transaction. Name, image and sorting changes are partial updates built by the update*
 * wrappers, each stamping updatedAt with the current time.
 */
package com.lanlalix.reach.core.database.dao

import android.content.Context

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.database.models.GroupUpdateImage
import com.lanlalix.reach.core.database.models.GroupUpdateName
import com.lanlalix.reach.core.database.models.GroupUpdateSortingType
import com.lanlalix.reach.core.database.models.GroupWithContacts
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.helpers.GroupHelper

import java.util.Date

@Dao
abstract class GroupDao {
    /**
     * If the delete throws, the helper call is skipped and the transaction rolls back.
     */
    @Transaction
    open suspend fun delete(context: Context, group: Group) {
        delete(group)
        GroupHelper.removeNotUsedImages(context)
    }

    @Transaction
    open suspend fun delete(context: Context, groups: List<Group>) {
        delete(groups)
        GroupHelper.removeNotUsedImages(context)
    }

    /**
     * Returns the row id of the new group.
     */
    @Insert
    abstract suspend fun insert(group: Group): Long

    /**
     * Partial update: only the columns present in the given object are written, on the row whose
     * primary key matches. A missing id changes nothing.
     */
    @Update(entity = Group::class)
    abstract suspend fun updateName(obj: GroupUpdateName)

    @Update(entity = Group::class)
    abstract suspend fun updateImage(obj: GroupUpdateImage)

    @Update(entity = Group::class)
    abstract suspend fun updateSortingType(obj: GroupUpdateSortingType)

    /**
     * Protected so that outside callers cannot skip the helper call that the public delete methods
     * make afterwards.
     */
    @Delete
    protected abstract suspend fun delete(group: Group)

    @Delete
    protected abstract suspend fun delete(groups: List<Group>)

    @Query("SELECT * FROM ${Group.TABLE_NAME}")
    abstract suspend fun getAllGroups(): List<Group>

    /**
     * Returns every group except the given one; an id with no matching row returns all groups.
     */
    @Query("SELECT * FROM ${Group.TABLE_NAME} WHERE ${Group.COLUMN_ID} <> :groupId")
    abstract suspend fun getAllGroupsExcept(groupId: Long): List<Group>

    @Query("SELECT COUNT(*) FROM ${Group.TABLE_NAME}")
    abstract suspend fun countAllGroups(): Int

    /**
     * Counts the groups whose image column equals uri exactly; zero means no group uses it.
     */
    @Query("SELECT COUNT(*) FROM ${Group.TABLE_NAME} WHERE ${Group.COLUMN_IMAGE_URI} = :uri")
    abstract suspend fun countUri(uri: String): Int

    /**
     * The transaction makes the group row and its related contacts load from one consistent state.
     */
    @Transaction
    @Query("SELECT * FROM ${Group.TABLE_NAME} WHERE ${Group.COLUMN_ID} = :id LIMIT 1")
    abstract suspend fun getGroupWithContacts(id: Long): GroupWithContacts

    /**
     * Returns null when no group has this id.
     */
    @Query("SELECT * FROM ${Group.TABLE_NAME} WHERE ${Group.COLUMN_ID} = :id LIMIT 1")
    abstract suspend fun getById(id: Long): Group?

    @Query("SELECT COUNT(*) FROM ${Group.TABLE_NAME}")
    abstract suspend fun getLimitedCount(): Int

    /**
     * Rereads the row after writing so the caller gets the stored name and timestamp. Returns null
     * if the id did not exist.
     */
    open suspend fun updateGroupName(id: Long, name: String): Group? {
        updateName(
            GroupUpdateName(
                id = id,
                name = name,
                updatedAt = Date()
            )
        )

        return getById(id)
    }

    open suspend fun updateGroupImage(id: Long, imageUri: String) {
        updateImage(
            GroupUpdateImage(
                id = id,
                imageUri = imageUri,
                updatedAt = Date()
            )
        )
    }

    open suspend fun updateSortingType(id: Long, sortingType: ContactSortingTypes) {
        updateSortingType(
            GroupUpdateSortingType(
                id = id,
                sortingType = sortingType,
                updatedAt = Date()
            )
        )
    }
}
