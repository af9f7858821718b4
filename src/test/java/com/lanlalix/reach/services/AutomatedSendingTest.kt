/*
 * Drives automated sending end to end under Robolectric. Queue rows are put in the database,
 * SendingService is built and started with Robolectric, and each test polls until a queue row
 * reaches the expected state. Texts go over HTTP to the ExtensionServer from openExtensionServer,
 * and the test that installs no extension package gets an error instead. Mails go to GreenMail on
 * a fixed loopback port. Database and settings calls go through io. The After hook asks the
 * service to stop and waits for it before closing both servers, so the next test finds the ports
 * free.
 */
package com.lanlalix.reach.services

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.icegreen.greenmail.configuration.GreenMailConfiguration
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.lanlalix.reach.R
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.ui.fragments.BaseMessagesFragment
import com.lanlalix.reach.ui.fragments.ScreenTestSupport
import com.lanlalix.reach.ui.fragments.openExtensionServer
import extension.ExtensionServer
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Automated sending: SendingService runs MessageWorker over the queue; texts go to the extension app
 * (stubs/extension on 127.0.0.1:15673), e-mails to the user's SMTP server (GreenMail on loopback).
 */
@RunWith(RobolectricTestRunner::class)
class AutomatedSendingTest : ScreenTestSupport() {
    /**
     * Each of these is kept so stopSending can release whatever the test opened; each stays null
     * when a test did not use it.
     */
    private var extension: ExtensionServer? = null
    private var smtp: GreenMail? = null
    private var service: ServiceController<SendingService>? = null

    private val app get() = activity.application

    @After
    fun stopSending() {
        // The service is asked to stop first, and the servers are closed only after the loop has
        // ended.
        SendingService.requireStop()
        // Skipped when no service was started; otherwise it waits until the service has stopped
        // itself.
        service?.let { waitFor("the sending loop to end") { shadowOf(it.get()).isStoppedBySelf } }
        extension?.close()
        smtp?.stop()
    }

    private fun installExtension() {
        // Registers a package with the extension's name and the version the app server advertises.
        // aTextFailsWhenTheExtensionIsNotInstalled relies on this step being skipped.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = ReachConstants.EXTENSION_PACKAGE
            versionName = TestAppServer.EXTENSION_VERSION
            applicationInfo = ApplicationInfo().apply { packageName = ReachConstants.EXTENSION_PACKAGE }
        })
    }

    /** The extension app, running and configured with [token]; the port may still be held by a closing one. */
    private fun startExtension(token: String = ReachSettings.serviceApiToken): ExtensionServer {
        installExtension()
        return openExtensionServer(token).also { extension = it }
    }

    /**
     * The user and password match what useSmtp stores, so the app's login to this server can
     * succeed.
     */
    private fun startSmtp(): GreenMail = GreenMail(ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
        .withConfiguration(GreenMailConfiguration.aConfig().withUser("me@example.test", "me", "secret"))
        .also { it.start(); smtp = it }

    /**
     * The defaults point at the GreenMail server. Tests pass an empty host or port 0 to reach the
     * not-set errors. SMTP automation is switched on as well.
     */
    private fun useSmtp(host: String = "127.0.0.1", port: Int = SMTP_PORT) = io {
        ReachSettings.setSmtpSettings(SmtpSettings("me@example.test", host, port, "me", "secret", false))
        ReachSettings.setSmtpAutomationState(true)
    }

    /**
     * Creates one template in the given state and one queue row per recipient in that same state.
     * It returns the queue row ids in recipient order, and callers destructure them.
     */
    private fun addMessage(state: MessageState, vararg recipients: Pair<DestinationTypes, String>): List<Long> = io {
        val messageId = db.messageDao().insert(Message(0, "Hi", "Hello there", state, Date(), Date()))
        recipients.map { (type, destination) ->
            db.queueMessageDao().insert(QueueMessage(0, messageId, 1, "Ann", "Lee", "Hi", "Hello there",
                destination, type, 0, 0, state, "", Date(), Date()))
        }
    }

    /**
     * Reads the row from the database on every call, so state changes made by the worker are seen.
     */
    private fun queued(id: Long): QueueMessage = io { db.queueMessageDao().getById(id)!! }

    /** Runs SendingService the way startService would, for the queue the database holds. */
    private fun startSendingService(intent: Intent = Intent(app, SendingService::class.java)) {
        // create then startCommand runs the service lifecycle with a start intent. The controller
        // is kept so stopSending can wait on the service.
        service = Robolectric.buildService(SendingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 30 seconds, calling idle and checking the condition each round, then
        // fails with a message naming what was awaited.
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        fail("timed out waiting for $what")
    }

    private fun waitForState(id: Long, state: MessageState): QueueMessage {
        waitFor("queue message $id to be $state") { queued(id).state == state }
        return queued(id)
    }

    @Test
    fun resumingAnAutomatedMessageSendsTheTextThroughTheExtensionAndTheMailThroughSmtp() {
        io { ReachSettings.setSmsAutomationState(true) }
        useSmtp()
        val extension = startExtension()
        val smtp = startSmtp()
        val (text, mail) = addMessage(MessageState.PAUSED,
            DestinationTypes.SMS to "+15550100", DestinationTypes.EMAIL to "ann@example.test")

        // The paused template is resumed through the UI. Tapping its card and confirming the
        // dialog moves to the queue screen, which is expected to request SendingService.
        navigate(R.id.nav_messages_paused)
        val messages: BaseMessagesFragment<*> = screen()
        messages.onCardTapped(messages._adapter.getByPosition(0))
        clickLatestDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.nav_queue, currentDestinationId())
        // peekNextStartedService only looks, so the intent stays queued for nextStartedService to
        // take.
        waitFor("the queue to start SendingService") { shadowOf(app).peekNextStartedService() != null }
        startSendingService(shadowOf(app).nextStartedService)

        waitForState(text, MessageState.SENT)
        waitForState(mail, MessageState.SENT)
        // The extension received exactly one text, with the queue row id as its id.
        val sentText = extension.messages().single()
        assertEquals(listOf(text, "+15550100", "Hello there"), listOf(sentText.id, sentText.destination, sentText.text))
        val received = smtp.receivedMessages.single()
        assertEquals("ann@example.test", received.allRecipients.single().toString())
        assertEquals("Hi", received.subject)
        // With both of its rows sent, the template itself becomes SENT.
        assertEquals(MessageState.SENT, io { db.messageDao().get() }.single().state)
    }

    @Test
    fun aMessageWhoseTextIsPausedIsNotSentWithItsMail() {
        useSmtp()
        startSmtp()
        val (mail, text) = addMessage(MessageState.IN_PROGRESS,
            DestinationTypes.EMAIL to "ann@example.test", DestinationTypes.SMS to "+15550100")
        // The text row is paused after it is created, while its template stays IN_PROGRESS.
        val paused = queued(text).apply { state = MessageState.PAUSED }
        io { db.queueMessageDao().update(paused) }

        startSendingService()

        waitForState(mail, MessageState.SENT)
        // Only the mail is awaited. The template is still IN_PROGRESS because its paused text has
        // not been sent.
        assertEquals(MessageState.IN_PROGRESS, io { db.messageDao().get() }.single().state)
    }

    @Test
    fun aTextFailsWhenTheExtensionIsNotInstalled() {
        io { ReachSettings.setSmsAutomationState(true) }
        // No extension package is installed in this test.
        val (text) = addMessage(MessageState.IN_PROGRESS, DestinationTypes.SMS to "+15550100")

        startSendingService()

        assertEquals("The extension app is not installed.", waitForState(text, MessageState.ERROR).errorMessage)
    }

    @Test
    fun aTextFailsWhenTheExtensionWasSetUpForAnotherToken() {
        io { ReachSettings.setSmsAutomationState(true) }
        // The extension is installed and running but set up with another token, so the text must
        // fail and the extension must record nothing.
        val extension = startExtension(token = "another-token")
        val (text) = addMessage(MessageState.IN_PROGRESS, DestinationTypes.SMS to "+15550100")

        startSendingService()

        assertEquals(app.getString(R.string.http_server_description_not_authorised_to_use_extension),
            waitForState(text, MessageState.ERROR).errorMessage)
        assertTrue(extension.messages().isEmpty())
    }

    @Test
    fun aTextTheExtensionStillSendsAfterFifteenMinutesTimesOut() {
        io { ReachSettings.setSmsAutomationState(true) }
        val extension = startExtension()
        // The row is already IN_PROGRESS_SENDING, and its timestamps are 16 minutes old, one
        // minute past the limit in the test name.
        val text = io {
            val messageId = db.messageDao().insert(Message(0, "Hi", "Hello", MessageState.IN_PROGRESS, Date(), Date()))
            val sixteenMinutesAgo = Date(System.currentTimeMillis() - 16 * 60 * 1000)
            db.queueMessageDao().insert(QueueMessage(0, messageId, 1, "Ann", "Lee", "Hi", "Hello", "+15550100",
                DestinationTypes.SMS, 0, 0, MessageState.IN_PROGRESS_SENDING, "", sixteenMinutesAgo, sixteenMinutesAgo))
        }
        extension.hold(text)

        startSendingService()

        assertEquals(app.getString(R.string.message_worker_ending_timeout_check_your_messages_app),
            waitForState(text, MessageState.ERROR).errorMessage)
    }

    @Test
    fun aMailFailsWhenTheSmtpHostOrPortIsNotSet() {
        // The host is empty while SMTP automation is on.
        useSmtp(host = "")
        val (first) = addMessage(MessageState.IN_PROGRESS, DestinationTypes.EMAIL to "ann@example.test")

        startSendingService()
        assertEquals(app.getString(R.string.smtp_host_is_not_set), waitForState(first, MessageState.ERROR).errorMessage)
        // The service is not restarted, so the second mail, saved with port 0, is picked up by the
        // loop that is still running.
        useSmtp(port = 0)
        val (second) = addMessage(MessageState.IN_PROGRESS, DestinationTypes.EMAIL to "bob@example.test")

        assertEquals(app.getString(R.string.smtp_port_is_not_set), waitForState(second, MessageState.ERROR).errorMessage)
    }

    @Test
    fun googleVoiceMessagesFailAsDiscontinued() {
        // No extension or SMTP server is set up for this test.
        val (voice) = addMessage(MessageState.IN_PROGRESS, DestinationTypes.GOOGLE_VOICE to "+15550100")

        startSendingService()

        assertEquals(app.getString(R.string.message_worker_google_has_discontinued_the_third_party_api),
            waitForState(voice, MessageState.ERROR).errorMessage)
    }

    private companion object {
        /**
         * The one port that both startSmtp and useSmtp's default use.
         */
        const val SMTP_PORT = 38025
    }
}
