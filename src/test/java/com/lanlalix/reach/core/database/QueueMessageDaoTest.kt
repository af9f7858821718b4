/*
 * Checks how a template's recipients are gathered and queued when the same destination is in two
 * selected groups. getQueueContactList returns every contact but marks the copy in the second
 * group as a duplicate and leaves it unchecked. queueMessages then writes one paused queue row per
 * recipient it is given and pauses the template.
 */
package com.lanlalix.reach.core.database

import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.helpers.GroupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QueueMessageDaoTest {
    @Test
    fun aRecipientInTwoGroupsIsQueuedOnce() = runBlocking(Dispatchers.IO) {
        val db = TestDatabase.open()
        val first = db.groupDao().insert(GroupHelper.createObject("First", null))
        val second = db.groupDao().insert(GroupHelper.createObject("Second", null))
        db.contactDao().insert(TestDatabase.contact(first, "Ann", "555 0100"))
        db.contactDao().insert(TestDatabase.contact(second, "Ann", "555 0100"))
        db.contactDao().insert(TestDatabase.contact(second, "Bob", "555 0101"))
        val messageId = db.messageDao().insert(Message(0, "", "Hello", MessageState.DRAFT, Date(), Date()))
        // Both groups are attached to the template, so all three contacts are candidates.
        db.messageGroupDao().selectGroups(messageId, db.groupDao().getAllGroups())

        val recipients = db.queueMessageDao().getQueueContactList(messageId)

        // Ann appears once per group, which gives three entries, not two.
        assertEquals(3, recipients.size)
        val duplicate = recipients.single { it.isDuplicate }
        assertEquals(second, duplicate.contact.groupId)
        assertFalse(duplicate.isChecked)

        // Only checked entries are passed, so the duplicate Ann is left out here by the caller.
        db.queueMessageDao().queueMessages(
            RuntimeEnvironment.getApplication(), messageId, recipients.filter { it.isChecked }
        )

        val queued = db.queueMessageDao().getAll(messageId)
        assertEquals(listOf("555 0100", "555 0101"), queued.map { it.destination }.sorted())
        // Each queued row copies the template text and starts PAUSED.
        assertTrue(queued.all { it.state == MessageState.PAUSED && it.message == "Hello" })
        assertEquals(MessageState.PAUSED, db.messageDao().getById(messageId)!!.state)
        // The progress total counts the two queued rows.
        assertEquals(2, db.queueMessageDao().getProgressStats(messageId).total)
    }
}
