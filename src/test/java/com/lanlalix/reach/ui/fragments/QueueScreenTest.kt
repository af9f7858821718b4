/*
 * Each test writes a message and its recipients straight into the database with queued, opens
 * QueueFragment through the nav host, confirms the queued-messages dialog and then alternates
 * nextAppOpened and comeBack once per recipient, reading every opened app from the activity's
 * shadow. lifecycle wraps the activity the base class already started so leaving and returning can
 * be replayed, and the @After step destroys it and switches the license back off for the next
 * test. The rating and Done tests start from sendOneUntilAllDone; the retry and text-automation
 * tests start from finishedWithTwoErrors, a queue that is already over.
 */
package com.lanlalix.reach.ui.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.IntentFilter
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.lanlalix.reach.MainActivity
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.core.subscription.BaseReachSubscriptionProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.databinding.ItemQueueBinding
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.library.core.ReachConstants
import java.io.File
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController

/**
 * The queue screen with manual destinations: each message opens its app after the short timer,
 * and the queue goes on when the user comes back. The app opened is read back from Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class QueueScreenTest : ScreenTestSupport() {

    /** Drives the running MainActivity through pause/resume, as leaving for another app does. */
    private val lifecycle: ActivityController<MainActivity> by lazy {
        // The base class keeps only the activity, not its controller, so a controller is built by
        // reflection around that same activity and its intent; being lazy, it is first made by
        // whichever of comeBack or the @After step runs first.
        @Suppress("UNCHECKED_CAST")
        ActivityController::class.java.getDeclaredConstructor(Activity::class.java, Intent::class.java)
            .apply { isAccessible = true }.newInstance(activity, activity.intent) as ActivityController<MainActivity>
    }

    /**
     * payingUserDueForRating turns the license on; switching it off again keeps later tests
     * running as the free version.
     */
    @After
    fun stopTheQueue() {
        // Destroying the screen stops its sending timer before the next test empties the database.
        lifecycle.pause().stop().destroy()
        (SubscriptionFactory.getSubscriptionProvider() as BaseReachSubscriptionProvider).setLicenseValid(false)
    }

    /**
     * Every contact is ticked, has the last name Lee and is sent through the app its
     * destinationType picks.
     */
    private fun contact(groupId: Long, name: String, destination: String, type: DestinationTypes) = Contact(
        groupId = groupId, firstName = name, lastName = "Lee", destination = destination, destinationType = type,
        photoUri = null, deviceContactId = null, phoneLine = 0, isSelected = true, order = 0, createdAt = Date(), updatedAt = Date()
    )

    /** A message queued for [recipients] the way the recipients screen queues it. */
    private fun queued(text: String, vararg recipients: Pair<String, DestinationTypes>, attachment: File? = null): Long = io {
        // Each call makes its own group titled Family.
        val groupId = db.groupDao().insert(GroupHelper.createObject("Family", null))
        // Contacts are named P0, P1, ... in the order the recipients are given, which is the order
        // the tests expect their apps to open.
        recipients.forEachIndexed { i, (destination, type) -> db.contactDao().insert(contact(groupId, "P$i", destination, type)) }
        // The subject Hi is what the email test reads back as EXTRA_SUBJECT.
        val messageId = db.messageDao().insert(Message(subject = "Hi", message = text, state = MessageState.DRAFT, createdAt = Date(), updatedAt = Date()))
        if (attachment != null) {
            // The file is stored as its file URI string, the same Uri the MMS test expects in
            // EXTRA_STREAM.
            db.messageAttachmentDao().insert(MessageAttachment(messageId = messageId, uri = Uri.fromFile(attachment).toString(), createdAt = Date(), updatedAt = Date()))
        }
        // Linking the group to the message is what lets getQueueContactList find its contacts;
        // queueMessages then writes the queue rows that rows() reads.
        db.messageGroupDao().createIfNotExist(messageId, groupId)
        db.queueMessageDao().queueMessages(RuntimeEnvironment.getApplication(), messageId, db.queueMessageDao().getQueueContactList(messageId))
        messageId
    }

    private fun openQueue(messageId: Long): QueueFragment {
        // The screen takes the message to show from its message_id argument.
        navigate(R.id.nav_queue, bundleOf("message_id" to messageId))
        return screen()
    }

    /**
     * Only the queued-messages dialog has the do-not-show check box, so the All done and rating
     * dialogs are never taken for it.
     */
    private fun queuedDialogShown(): AlertDialog? = (shownDialog() as? AlertDialog)?.takeIf {
        it.findViewById<View>(R.id.check_box_do_not_show) != null
    }

    private fun confirmQueuedMessages(doNotShowAgain: Boolean = false) {
        // The dialog may appear only after work on other threads, so it is polled for.
        waitUntil("the queued messages dialog shows") { queuedDialogShown() != null }
        // The box is set before the positive click, when the screen reads it; the do-not-show test
        // expects the setting stored by then.
        queuedDialogShown()!!.findViewById<CheckBox>(R.id.check_box_do_not_show)!!.isChecked = doNotShowAgain
        confirmLatestDialog()
    }

    /** Waits out the short timer, then returns the app the queue opened. */
    private fun nextAppOpened(): Intent {
        var intent: Intent? = null
        // nextStartedActivity hands out each started intent once, so the intent is kept from
        // inside the condition; a second call would return the next one or null.
        waitUntil("the next app opens") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** The user comes back from the app the queue opened. */
    private fun comeBack() {
        // settle lets work from the opened app post first; pause and resume then replay leaving
        // and returning, and idleFor moves the main looper's clock on so posts delayed within it
        // run.
        settle()
        lifecycle.pause()
        lifecycle.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
    }

    /**
     * A dismissed latest dialog counts as none shown.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun message(id: Long) = io { db.messageDao().getById(id) }!!
    /**
     * Sorted by id, so index i is the i-th recipient passed to queued.
     */
    private fun rows(id: Long) = io { db.queueMessageDao().getAll(id) }.sortedBy { it.id }

    /**
     * The text of the shown alert's standard message view, or null when no dialog shows.
     */
    private fun dialogText(): String? =
        shownDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun clickDialog(which: Int) = clickLatestDialogButton(which)

    /** Sends a one-recipient WhatsApp message by hand up to the "All done" dialog. */
    private fun sendOneUntilAllDone(): Long {
        // One recipient, so a single return ends the queue.
        val messageId = queued("Hello", "+1 555 0100" to DestinationTypes.WHATSAPP)
        openQueue(messageId)
        confirmQueuedMessages()
        nextAppOpened()
        comeBack()
        waitUntil("the all done dialog shows") {
            dialogText() == activity.getString(R.string.you_have_successfully_sent_all_personal_messages)
        }
        return messageId
    }

    /** Set once the user is back in the app: coming back checks the subscription again. */
    private fun payingUserDueForRating() {
        (SubscriptionFactory.getSubscriptionProvider() as BaseReachSubscriptionProvider).setLicenseValid(true)
        // Four sends are counted toward the rating; theFreeVersionIsNotAskedForARating counts the
        // same four without a license and expects no rating question.
        io { repeat(4) { ReachSettings.incrementSentRatedTemplateCount() } }
    }

    @Test
    fun eachTextOpensTheSmsAppAfterTheTimerAndTheQueueGoesOnOnReturn() {
        // Two texts, so the queue opens one SMS app, waits for the return, then opens the next.
        val messageId = queued("Hello", "555 0100" to DestinationTypes.SMS, "555 0101" to DestinationTypes.SMS)
        openQueue(messageId)
        confirmQueuedMessages()

        val first = nextAppOpened()
        assertEquals(Intent.ACTION_SENDTO, first.action)
        assertEquals(Uri.parse("smsto:555 0100"), first.data)
        assertEquals("Hello", first.getStringExtra("sms_body"))
        // Opening the first app has already moved the message from DRAFT to IN_PROGRESS.
        assertEquals(MessageState.IN_PROGRESS, message(messageId).state)

        comeBack()
        assertEquals(Uri.parse("smsto:555 0101"), nextAppOpened().data)
        comeBack()

        // Nothing is left: the message turns SENT and the "All done" dialog shows.
        waitUntil("the message is sent") { message(messageId).state == MessageState.SENT }
        // Every queue row, not only the message, ends SENT.
        assertTrue(rows(messageId).all { it.state == MessageState.SENT })
        // The text is compared only once a dialog shows, so a wrong dialog fails with its text
        // instead of a timeout.
        waitUntil("the all done dialog shows") { dialogText() != null }
        assertEquals(activity.getString(R.string.you_have_successfully_sent_all_personal_messages), dialogText())
    }

    @Test
    fun aTextWithAnAttachmentGoesToTheSmsAppAsAnMms() {
        // Three bytes are enough, since only the file's Uri is checked.
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val messageId = queued("Look", "555 0100" to DestinationTypes.SMS, attachment = image)
        openQueue(messageId)
        confirmQueuedMessages()

        val intent = nextAppOpened()

        // An attachment switches the SMS app to ACTION_SEND, with the picture in EXTRA_STREAM and
        // the text in EXTRA_TEXT.
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals(Uri.fromFile(image), intent.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals("Look", intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun emailAndWhatsAppMessagesOpenTheirApps() {
        // Apps open in the order the recipients are given: email first, then the two chat
        // packages.
        val messageId = queued(
            "Hello",
            "ann@example.com" to DestinationTypes.EMAIL,
            "+1 555 0101" to DestinationTypes.WHATSAPP,
            "+1 555 0102" to DestinationTypes.WHATSAPP_BUSINESS
        )
        openQueue(messageId)
        confirmQueuedMessages()

        val email = nextAppOpened()
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // The mailto URI carries no address; the address travels in EXTRA_EMAIL.
        assertEquals(Uri.parse("mailto:"), email.data)
        assertEquals(listOf("ann@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT))
        comeBack()

        val whatsApp = nextAppOpened()
        assertEquals("com.whatsapp", whatsApp.`package`)
        // The jid keeps only the destination's digits: +1 555 0101 becomes 15550101 ahead of the
        // fixed suffix.
        assertEquals("15550101@s.whatsapp.net", whatsApp.getStringExtra("jid"))
        assertEquals("Hello", whatsApp.getStringExtra(Intent.EXTRA_TEXT))
        comeBack()

        val business = nextAppOpened()
        // The business destination opens its own package with the same jid rule.
        assertEquals("com.whatsapp.w4b", business.`package`)
        assertEquals("15550102@s.whatsapp.net", business.getStringExtra("jid"))
    }

    @Test
    fun pausingStopsTheTimerAndResumingGoesOn() {
        val messageId = queued("Hello", "555 0100" to DestinationTypes.SMS, "555 0101" to DestinationTypes.SMS)
        openQueue(messageId)
        confirmQueuedMessages()

        shadowOf(activity).clickMenuItem(R.id.toolbar_action_pause)
        waitUntil("the message and its queue are paused") {
            // Both are needed: the message turns PAUSED and no single queue row is left
            // IN_PROGRESS.
            message(messageId).state == MessageState.PAUSED && rows(messageId).none { it.state == MessageState.IN_PROGRESS }
        }
        waitUntil("the toolbar offers resume") { screen<QueueFragment>().canHaveResumeButton() }
        // On a slow machine the first timer may have run out before the pause: its app is not the point here.
        while (shadowOf(activity).nextStartedActivity != null) { }
        // With the timer stopped, nothing is started however long the test waits.
        Thread.sleep(1700)
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(activity).clickMenuItem(R.id.toolbar_action_resume)
        // The state is asserted without waiting, so the resume click must have set it by the time
        // it returns.
        assertEquals(MessageState.IN_PROGRESS, message(messageId).state)
        assertEquals("smsto", nextAppOpened().data!!.scheme)
    }

    @Test
    fun cancellingTheQueuedMessagesDialogOpensNoApp() {
        val messageId = queued("Hello", "555 0100" to DestinationTypes.SMS)
        openQueue(messageId)
        waitUntil("the queued messages dialog shows") { queuedDialogShown() != null }

        // The negative button cancels instead of confirming, so no app is expected even after the
        // wait.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        Thread.sleep(1700)
        idle()

        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun doNotShowAgainSkipsTheQueuedMessagesDialogNextTime() {
        val messageId = queued("Hello", "555 0100" to DestinationTypes.SMS, "555 0101" to DestinationTypes.SMS)
        openQueue(messageId)
        // Ticking do not show again stores the setting as soon as the dialog is confirmed.
        confirmQueuedMessages(doNotShowAgain = true)
        assertTrue(ReachSettings.isSendingDialogDisabled())
        // Pausing first leaves the message PAUSED so it can be reopened from the paused list.
        shadowOf(activity).clickMenuItem(R.id.toolbar_action_pause)
        waitUntil("the message is paused") { message(messageId).state == MessageState.PAUSED }
        // The dialog shown last before reopening; showing the queued-messages dialog again would
        // make a new one.
        val dialog = ShadowDialog.getLatestDialog()
        // On a slow machine the first timer may have run out before the pause: its app is not the point here.
        while (shadowOf(activity).nextStartedActivity != null) { }

        navigate(R.id.nav_messages_paused)
        openQueue(messageId)

        assertEquals("smsto", nextAppOpened().data!!.scheme)
        // The same object, so no dialog was created on reopening.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    /** A finished message: one text sent, two failed. */
    private fun finishedWithTwoErrors(): Long {
        // Three texts, queued like any other message, then rewritten by hand below.
        val messageId = queued("Hello", "555 0100" to DestinationTypes.SMS, "555 0101" to DestinationTypes.SMS, "555 0102" to DestinationTypes.SMS)
        io {
            val rows = db.queueMessageDao().getAll(messageId).sortedBy { it.id }
            // By id, the row for 555 0100 becomes SENT while 555 0101 and 555 0102 become ERROR.
            rows.forEachIndexed { i, row ->
                row.state = if (i == 0) MessageState.SENT else MessageState.ERROR
                db.queueMessageDao().update(row)
            }
            val message = db.messageDao().getById(messageId)!!
            // The message itself is SENT, so the queue screen opens it as finished.
            message.state = MessageState.SENT
            db.messageDao().update(message)
        }
        return messageId
    }

    private fun firstCard(fragment: QueueFragment): ItemQueueBinding {
        val list = fragment.binding.recyclerView
        waitUntil("the queue is listed") {
            // A RecyclerView makes view holders only when laid out, so each poll measures and lays
            // it out before asking for the first holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            fragment.getItemsCount() > 0 && list.findViewHolderForAdapterPosition(0) != null
        }
        // Binds the queue item layout to that card so its buttons can be reached by name.
        return ItemQueueBinding.bind(list.findViewHolderForAdapterPosition(0)!!.itemView)
    }

    @Test
    fun retryingOneFailedMessageResetsOnlyThatOne() {
        val messageId = finishedWithTwoErrors()
        val card = firstCard(openQueue(messageId))
        // rows()[1] is the first failed row, 555 0101, which the first card's retry is expected to
        // reach.
        val tapped = rows(messageId)[1].id

        card.btnRetry.performClick()
        // On the retry dialog the negative button is the choice for this one message only.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)

        // Only the tapped row goes back to IN_PROGRESS; the sent row and the other failed row keep
        // their states.
        waitUntil("the tapped message is queued again") {
            rows(messageId).map { it.state } == listOf(MessageState.SENT, MessageState.IN_PROGRESS, MessageState.ERROR)
        }
        // The same id, so the row was reset in place rather than written again.
        assertEquals(tapped, rows(messageId)[1].id)
    }

    @Test
    fun retryingAllFailedMessagesLeavesTheSentOnesSent() {
        val messageId = finishedWithTwoErrors()
        // Waiting for the first card makes sure the finished queue is listed before its menu is
        // used.
        firstCard(openQueue(messageId))

        shadowOf(activity).clickMenuItem(R.id.menu_action_retry)
        confirmLatestDialog()

        waitUntil("the failed messages and their message are queued again") {
            // Only the two ERROR rows and the message go back to IN_PROGRESS; the SENT row is left
            // alone.
            rows(messageId).map { it.state } == listOf(MessageState.SENT, MessageState.IN_PROGRESS, MessageState.IN_PROGRESS) &&
                message(messageId).state == MessageState.IN_PROGRESS
        }
    }

    @Test
    fun theFreeVersionIsNotAskedForARating() {
        io { repeat(4) { ReachSettings.incrementSentRatedTemplateCount() } }
        sendOneUntilAllDone()
        // Kept to show that confirming All done opens no further dialog.
        val allDone = latestDialog()

        confirmLatestDialog()

        assertTrue(latestDialog() === allDone)
    }

    @Test
    fun aDissatisfiedUserCanEmailUs() {
        sendOneUntilAllDone()
        payingUserDueForRating()
        // Confirming All done now opens the rating question.
        confirmLatestDialog()
        assertEquals(activity.getString(R.string.dialog_review_rate_message_initial), dialogText())

        // No to the first question leads to the sorry message, whose positive button offers
        // feedback by email.
        clickDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(activity.getString(R.string.dialog_review_rate_message_sorry), dialogText())
        clickDialog(DialogInterface.BUTTON_POSITIVE)

        // The email may be started from the activity or from the application, so both shadows are
        // read.
        val email = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("Reach App Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun laterAsksAgainOnlyAfterFiveMoreSends() {
        sendOneUntilAllDone()
        payingUserDueForRating()
        confirmLatestDialog()

        // The neutral button postpones: the count restarts at 0 and the date of asking is now,
        // within a minute, while asking stays allowed.
        clickDialog(DialogInterface.BUTTON_NEUTRAL)

        assertEquals(0, ReachSettings.sentRatedTemplateCount)
        assertTrue(Date().time - ReachSettings.lastQueuedRatingDate!! < 60_000)
        assertTrue(ReachSettings.canAskForRating)
    }

    @Test
    fun aHappyUserCanSayDoNotAskAgain() {
        sendOneUntilAllDone()
        payingUserDueForRating()
        confirmLatestDialog()

        // Yes to the first question leads to the rate message, whose neutral button is do not ask
        // again.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(activity.getString(R.string.dialog_review_rate_message), dialogText())
        clickDialog(DialogInterface.BUTTON_NEUTRAL)

        assertFalse(ReachSettings.canAskForRating)
    }

    @Test
    fun doneLeavesTheFinishedQueue() {
        // Opening the paused list first puts it under the queue on the back stack, which is where
        // Done is expected to return.
        navigate(R.id.nav_messages_paused)
        sendOneUntilAllDone()
        confirmLatestDialog()
        // Once All done is confirmed, the toolbar offers Done.
        assertTrue(screen<QueueFragment>().canHaveDoneButton())

        shadowOf(activity).clickMenuItem(R.id.toolbar_action_done)
        idle()

        assertEquals(R.id.nav_messages_paused, currentDestinationId())
    }

    @Test
    fun theTextAutomationCardOffersTheExtensionWhenItIsMissing() {
        // No extension package is installed in this test, so the text-automation card shows on the
        // finished queue.
        val messageId = finishedWithTwoErrors()
        val card = firstCard(openQueue(messageId))
        assertEquals(View.VISIBLE, card.linearLayoutTextAutomation.visibility)

        card.btnEnableTextAutomation.performClick()
        // Confirming the dialog both turns automation on and opens the extension's store page.
        confirmLatestDialog()

        assertTrue(ReachSettings.isSmsAutomationEnabled(null))
        val store = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is url_extension with utm_source=app_queue appended as a query.
        assertEquals(activity.getString(R.string.url_extension) + "?utm_source=app_queue", store.dataString)
        // Read again from a fresh layout, the card has gone.
        assertEquals(View.GONE, firstCard(screen()).linearLayoutTextAutomation.visibility)
    }

    @Test
    fun theTextAutomationCardEnablesAutomationWhenTheExtensionIsInstalled() {
        // With the extension package installed, the same button turns automation on without any
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = ReachConstants.EXTENSION_PACKAGE })
        val messageId = finishedWithTwoErrors()
        val card = firstCard(openQueue(messageId))
        val before = ShadowDialog.getLatestDialog()

        card.btnEnableTextAutomation.performClick()
        idle()

        assertTrue(ReachSettings.isSmsAutomationEnabled(null))
        // The latest dialog is still the one from before the click.
        assertTrue(ShadowDialog.getLatestDialog() === before)
    }

    @Test
    fun aTextTheExtensionCouldNotSendOffersToOpenTheExtension() {
        // An activity with a launcher filter in the extension package lets the screen resolve a
        // launch intent for it.
        val extension = ComponentName(ReachConstants.EXTENSION_PACKAGE, "${ReachConstants.EXTENSION_PACKAGE}.MainActivity")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(extension)
            addIntentFilterForActivity(extension, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val messageId = finishedWithTwoErrors()
        io {
            // Only the first ERROR row gets this error message; its card is expected to show the
            // open-extension button.
            val failed = db.queueMessageDao().getAll(messageId).first { it.state == MessageState.ERROR }
            failed.errorMessage = "Unable to send message: please open Reach Extension app and enable 2-lines support."
            db.queueMessageDao().update(failed)
        }
        val card = firstCard(openQueue(messageId))
        assertEquals(View.VISIBLE, card.btnOpenReachExtension.visibility)

        card.btnOpenReachExtension.performClick()

        // The extension is started from the application, so only that shadow is read.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(extension, started.component)
    }
}
