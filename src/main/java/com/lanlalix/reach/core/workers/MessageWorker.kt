/*
 * Works through a database-backed outgoing message queue over three channels: SMS/MMS through an
 * extension service, Google Voice, and SMTP email. A scheduler calls performAction, which runs the
 * three senders one after another under a lock. It then picks the next poll delay from the queue
 * sizes those senders recorded. Each channel keeps a last-send timestamp and an in-progress flag,
 * and each call handles at most the first queued message of that channel, and only after the
 * configured sending delay has passed. Text sending polls the service until the message leaves the
 * sending state. Email sending hands the message to MaildroidX, whose callbacks record the
 * outcome, delete the cached attachment copies and clear the flag.
 */
package com.lanlalix.reach.core.workers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import co.nedim.maildroidx.MaildroidX
import co.nedim.maildroidx.MaildroidXType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.core.google.voice.GoogleVoiceClient
import com.lanlalix.reach.core.statistics.StatisticsProvider
import com.lanlalix.reach.core.workers.models.TextMessageAttachment
import com.lanlalix.reach.helpers.MessageHelper
import com.lanlalix.reach.helpers.UriHelper
import com.lanlalix.reach.library.core.exceptions.EmailAutomationException
import com.lanlalix.reach.library.core.exceptions.NoReachExtensionException
import com.lanlalix.reach.library.core.exceptions.ServiceConnectionException
import com.lanlalix.reach.library.core.exceptions.TextMessageAutomationException
import com.lanlalix.reach.library.core.helpers.ImageHelper
import com.lanlalix.reach.library.core.helpers.PackageHelper
import com.lanlalix.reach.library.core.schedulers.interfaces.IProducer
import com.lanlalix.reach.library.core.service.ReachServiceProvider
import com.lanlalix.reach.library.core.service.enums.ApiResultCodes
import com.lanlalix.reach.library.core.service.models.ApiResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Timing and progress live in instance fields, so callers share one worker through getInstance and
 * its lock on the instance serializes queue passes.
 */
class MessageWorker : IProducer {

    //region Members

    private var _googleVoiceClient: GoogleVoiceClient? = null
    /**
     * Epoch milliseconds of the last send on each channel, pushed forward by up to 499 ms of
     * random jitter; each sender compares it against the sending delay.
     */
    private var _lastTextTime = 0L
    private var _lastGoogleVoiceTime = 0L
    private var _lastEmailTime = 0L
    /**
     * Queue sizes as last read by each sender; only the text and email counts feed
     * hasPendingItems.
     */
    private var _lastTextCountQueue = 0
    private var _lastGoogleVoiceCountQueue = 0
    private var _lastEmailCountQueue = 0
    /**
     * Returned by nextDelay; performAction resets it to 2000 ms and lowers it to between 300 and
     * 2000 ms while items are pending.
     */
    private var _repeatDelay = 2000L
    private val _random = Random()

    /**
     * True while a channel is handling a message, and sendQueueMessages skips that channel. For
     * email the flag is cleared by a MaildroidX callback or by the catch in sendEmails, not when
     * sendEmails returns.
     */
    internal var _textInProgress = false
    internal var _googleVoiceInProgress = false
    internal var _emailInProgress = false
    private var _smtpError: String = ""

    /**
     * Cache-directory copies of email attachments, deleted together by deleteEmailTemporaryFiles
     * from the MaildroidX callbacks.
     */
    private val _emailTemporaryFiles: MutableList<File> = mutableListOf();

    companion object {
        private var instance: MessageWorker? = null

        /**
         * Creates the singleton lazily under a lock on the companion object, so concurrent first
         * calls receive the same instance.
         */
        fun getInstance(): MessageWorker {
            synchronized(this) {
                var myInstance = instance
                if (myInstance == null) {
                    myInstance = MessageWorker()
                    instance = myInstance
                }
                return myInstance
            }
        }
    }

    //endregion

    //region Internal methods

    private suspend fun sendQueueMessages(context: Context) {
        // The lock is held while runBlocking runs the three senders in sequence to completion, so
        // the polling loop in sendTexts can keep it for many seconds.
        synchronized(this) {
            runBlocking {
                launch {
                    if (!_textInProgress) {
                        sendTexts(context)
                    }

                    if (!_googleVoiceInProgress) {
                        sendGoogleVoices(context)
                    }

                    if (!_emailInProgress) {
                        sendEmails(context)
                    }
                }
            }
        }
    }

    /**
     * Checks that SMS automation is on and the delay has passed, settles hung messages, then takes
     * the first queued text. It marks that text as sending, encodes its attachments, makes sure
     * the service is reachable, hands the text over and polls until the state is final.
     */
    internal suspend fun sendTexts(context: Context) {
        if (!ReachSettings.isSmsAutomationEnabled(context)) {
            _lastTextCountQueue = 0
            return
        }

        // Example: with a sending delay of 5 s and a last send 3200 ms ago, 3200 < 5000, so the
        // call returns without reading the queue.
        val sendTimeDiff = Date().time - _lastTextTime
        if (sendTimeDiff < ReachSettings.getSendingDelay() * 1000) {
            return
        }

        _textInProgress = true

        // Messages left in the sending state by an earlier pass are resolved before a new one is
        // picked.
        validateSendingTextMessages(context)

        val database = ReachDatabase.getInstance()

        val lastTextMessages = database.queueMessageDao().getQueueTextMessages()

        // Recorded before the empty check, so hasPendingItems sees zero once the text queue is
        // drained.
        _lastTextCountQueue = lastTextMessages.size
        if (lastTextMessages.isEmpty()) {
            _textInProgress = false
            return
        }

        val lastTextMessage = lastTextMessages.firstOrNull()
        if (lastTextMessage == null) {
            _textInProgress = false
            return
        }

        try {
            lastTextMessage.state = MessageState.IN_PROGRESS_SENDING
            lastTextMessage.sendingParameter = 0

            MessageHelper.updateQueueMessage(lastTextMessage)

            val attachments = database.queueMessageAttachmentDao().getAvailableAttachments(context, lastTextMessage.id)
            // An attachment that cannot be encoded throws TextMessageAutomationException, and the
            // outer catch stores its message on the queue entry.
            val attachmentEntries = prepareAttachments(context, attachments)

            // Throws NoReachExtensionException when the extension package is missing, which also
            // lands in the catch below.
            checkOrLaunchService(context)

            val serviceProvider = ReachServiceProvider.getInstance()

            // Attachment data and MIME types go as two parallel lists in the same order, so index
            // n of one matches index n of the other.
            serviceProvider.sendTextMessage(lastTextMessage.id, lastTextMessage.message, lastTextMessage.destination, lastTextMessage.phoneLine, ReachSettings.getDefaultLine(), attachmentEntries.map { m -> m.base64Data }.toList(), attachmentEntries.map { m -> m.mimeType }.toList(), ReachSettings.automationForceMms)

            withContext(Dispatchers.IO) {
                //region Coroutine IO

                while (true) {
                    //region Waiting for service complete

                    try {
                        val state = serviceProvider.getMessageState(lastTextMessage.id)
                        validateMessageState(context, lastTextMessage, state)
                        // Polls every 3 seconds. Exceptions from getMessageState are recorded and
                        // polling goes on until 15 minutes after updatedAt, when the message is
                        // marked ERROR. Otherwise the loop ends when the state leaves OkSending
                        // or validateMessageState marks the message ERROR.
                        if (state.code != ApiResultCodes.OkSending || lastTextMessage.state == MessageState.ERROR) {
                            break
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)

                        // An unanswered query counts as still sending, so the 15-minute limit applies.
                        validateMessageState(context, lastTextMessage, ApiResult(ApiResultCodes.OkSending, ""))
                        if (lastTextMessage.state == MessageState.ERROR) {
                            break
                        }
                    }

                    delay(3000)

                    //endregion
                }

                // The timestamp is set after polling ends, so the next text waits the sending
                // delay measured from completion rather than from hand-off.
                updateSendingTextTime()
                _textInProgress = false

                //endregion
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)

            lastTextMessage.state = MessageState.ERROR

            // A service reply starting with "Not authorised" is replaced by a localized
            // explanation. A null or empty message leaves errorMessage as it was.
            var errorMessage = e.message
            if (errorMessage != null) {
                if (e is ServiceConnectionException && errorMessage.startsWith("Not authorised")) {
                    errorMessage = context.getString(R.string.http_server_description_not_authorised_to_use_extension)
                }

                if (errorMessage.isNotEmpty()) {
                    lastTextMessage.errorMessage = errorMessage
                }
            }

            MessageHelper.updateQueueMessage(lastTextMessage)
            updateSendingTextTime()

            _textInProgress = false
        }
    }

    /**
     * Asks the service for the state of each queued text still marked as sending and applies it
     * through validateMessageState. A failure on one entry is recorded and the loop moves on, so
     * one bad entry does not block the others.
     */
    private suspend fun validateSendingTextMessages(context: Context) {
        //region Recovering of hang up queue text messages

        val database = ReachDatabase.getInstance()
        val hangUpTextMessages = database.queueMessageDao().getSendingQueueTextMessages()
        if (hangUpTextMessages.isEmpty()) {
            return
        }

        checkOrLaunchService(context)

        val serviceProvider = ReachServiceProvider.getInstance()
        for (hangUpTextMessage in hangUpTextMessages) {
            try {
                val state = serviceProvider.getMessageState(hangUpTextMessage.id)
                validateMessageState(context, hangUpTextMessage, state)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        //endregion
    }

    /**
     * Maps a service result onto the queue message. OkSent marks it sent and counts it in
     * statistics, Error stores the service message, and OkSending fails the message only after the
     * time limit. Any other code leaves the message unchanged.
     */
    internal suspend fun validateMessageState(context: Context, queueMessage: QueueMessage, state: ApiResult) {
        if (state.code == ApiResultCodes.OkSent) {
            queueMessage.markAsSent()
            MessageHelper.updateQueueMessage(queueMessage)

            val statisticsProvider = StatisticsProvider.getInstance()
            statisticsProvider.countSentMessages()
        } else if (state.code == ApiResultCodes.Error) {
            queueMessage.state = MessageState.ERROR
            queueMessage.errorMessage = state.message

            MessageHelper.updateQueueMessage(queueMessage)
        } else if (state.code == ApiResultCodes.OkSending) {
            val itemUpdatedAt = Calendar.getInstance()
            itemUpdatedAt.time = queueMessage.updatedAt
            // Example: a message whose updatedAt is 12:00 gets a deadline of 12:15. A check at
            // 12:16 finds the deadline before now and marks ERROR, while a check at 12:14 changes
            // nothing.
            itemUpdatedAt.add(Calendar.MINUTE, 15) // for hung messages
            if (itemUpdatedAt.time.before(Date())) {
                val informationMessage = context.getString(R.string.message_worker_ending_timeout_check_your_messages_app)
                FirebaseCrashlytics.getInstance().recordException(Exception(informationMessage))

                queueMessage.state = MessageState.ERROR
                queueMessage.errorMessage = informationMessage
                MessageHelper.updateQueueMessage(queueMessage)
            }
        }
    }

    /**
     * A failing settings query is taken to mean the service is not running. The method then waits
     * 1 s, runs checkOrLaunchServiceLambda on the main thread and waits 2 s more. It does not
     * query again, so a service that is still unreachable fails later in the caller's service
     * calls.
     */
    private suspend fun checkOrLaunchService(context: Context) {
        if (!PackageHelper.isExtensionPackageInstalled(context)) {
            throw NoReachExtensionException()
        }

        try {
            ReachServiceProvider.getInstance().getSettingsStatus(context)
        } catch (e: Exception) {
            delay(1000)

            withContext(Dispatchers.Main) {
                checkOrLaunchServiceLambda(context)
            }

            delay(2000)
        }
    }

    /** Performed in text messages coroutine */
    private fun prepareAttachments(context: Context, attachments: List<QueueMessageAttachment>): List<TextMessageAttachment> {
        // GIFs are base64-encoded byte for byte. Other content is decoded as a bitmap, resized for
        // MMS, rotated and re-encoded as JPEG at quality 90, so every entry is tagged image/gif or
        // image/jpeg. An attachment with a null stream or a null rotated bitmap is skipped.
        val attachmentEntries = ArrayList<TextMessageAttachment>()
        // Declared outside the loop so the catch can tell whether the attachment that was opened
        // last reported a video type.
        var mimeType:String? = null

        if (attachments.isNotEmpty()) {
            try {
                for (attachment in attachments) {
                    val uri = Uri.parse(attachment.uri)

                    context.contentResolver.openInputStream(uri).use { inputStream ->
                        if (inputStream != null) {
                            mimeType = context.contentResolver.getType(uri)
                            val isGif = (mimeType == "image/gif")

                            if (isGif) {
                                val base64Data = Base64.encode(inputStream.readBytes(), Base64.DEFAULT).toString(Charsets.UTF_8)
                                attachmentEntries.add(TextMessageAttachment(base64Data, "image/gif"))
                            } else {
                                //region Prepare bitmap

                                val bitmap = BitmapFactory.decodeStream(inputStream)
                                val resizedBitmap = ImageHelper.resizeBitmapForMms(bitmap, ReachSettings.getMmsImageQuality())
                                val rotatedBitmap = ImageHelper.rotateImageIfRequired(context, resizedBitmap, uri)

                                if (rotatedBitmap != null) {
                                    val byteArrayOutputStream = ByteArrayOutputStream()
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
                                    val base64Data = Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT).toString(Charsets.UTF_8)
                                    attachmentEntries.add(TextMessageAttachment(base64Data, "image/jpeg"))
                                }

                                //endregion
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception aborts the whole attachment list. Video types get their own
                // localized message and everything else gets the generic unsupported-attachment
                // text.
                if (mimeType != null && mimeType!!.lowercase(Locale.getDefault()).contains("video")) {
                    val errorMessage = context.getString(R.string.message_worker_video_attachments_are_not_supported)
                    throw TextMessageAutomationException(errorMessage)
                }

                val errorMessage = context.getString(R.string.message_worker_attachment_is_not_supported)
                throw TextMessageAutomationException(errorMessage)
            }
        }

        return attachmentEntries
    }

    /**
     * Runs only after the sending delay, builds a new client when there is none or more than 120 s
     * have passed, and takes the first queued Google Voice message. After the catch it counts
     * statistics, updates the timestamp and clears the flag.
     */
    internal suspend fun sendGoogleVoices(context: Context) {
        val sendTimeDiff = Date().time - _lastGoogleVoiceTime
        if (sendTimeDiff < ReachSettings.getSendingDelay() * 1000) {
            return
        }

        // Example: a sendTimeDiff of 150000 ms exceeds 120000, so a fresh GoogleVoiceClient
        // replaces the old one.
        if (_googleVoiceClient == null || sendTimeDiff > 120 * 1000) {
            _googleVoiceClient = GoogleVoiceClient()
        }

        _googleVoiceInProgress = true

        val database = ReachDatabase.getInstance()

        val googleVoiceMessages = database.queueMessageDao().getQueueGoogleVoiceMessages()
        _lastGoogleVoiceCountQueue = googleVoiceMessages.size

        if (googleVoiceMessages.isEmpty()) {
            _googleVoiceInProgress = false
            return
        }

        val googleVoiceMessage = googleVoiceMessages.firstOrNull()
        if (googleVoiceMessage == null) {
            _googleVoiceInProgress = false
            return
        }

        try {
            // Google Voice sending is no longer available, every queued message fails
            val errorMessage = context.getString(R.string.message_worker_google_has_discontinued_the_third_party_api)
            throw TextMessageAutomationException(errorMessage)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)

            googleVoiceMessage.state = MessageState.ERROR
            val errorMessage = e.message
            if (errorMessage != null) {
                if (errorMessage.isNotEmpty()) googleVoiceMessage.errorMessage = errorMessage
            }

            MessageHelper.updateQueueMessage(googleVoiceMessage)
        }

        val statisticsProvider = StatisticsProvider.getInstance()
        statisticsProvider.countSentMessages()

        updateSendingGoogleVoiceTime()
        _googleVoiceInProgress = false
    }

    private fun updateSendingGoogleVoiceTime() {
        // The 0 to 499 ms jitter moves the timestamp forward, so consecutive sends are spaced by
        // the delay plus a small random amount.
        _lastGoogleVoiceTime = Date().time + _random.nextInt(500)
    }

    internal fun updateSendingTextTime() {
        _lastTextTime = Date().time + _random.nextInt(500)
    }

    /**
     * A positive addition lengthens the wait before the next email by that many milliseconds; the
     * default of 0 gives only the delay plus jitter.
     */
    internal fun updateSendingEmailTime(addition: Long = 0) {
        _lastEmailTime = Date().time + _random.nextInt(500) + addition
    }

    /**
     * Checks run in this order: the sending delay, SMTP automation being enabled, SMTP settings
     * being present, and a non-empty queue. Only then is the first email marked as sending and
     * passed to sendEmailMessage.
     */
    internal suspend fun sendEmails(context: Context) {
        //region Sending delay first condition

        val sendTimeDiff = Date().time - _lastEmailTime
        if (sendTimeDiff < ReachSettings.getSendingDelay() * 1000) {
            return
        }

        //endregion

        _emailInProgress = true

        val database = ReachDatabase.getInstance()

        //region Sending delay second condition

        if (!ReachSettings.isSmtpAutomationEnabled) {
            _emailInProgress = false
            _lastEmailCountQueue = 0
            return
        }

        // Missing settings are treated like disabled automation: the flag is cleared and the email
        // count zeroed.
        val smtpSettings = ReachSettings.smtpSettings
        if (smtpSettings == null) {
            _emailInProgress = false
            _lastEmailCountQueue = 0
            return
        }

        //endregion

        val emailMessages = database.queueMessageDao().getQueueEmailMessages()
        _lastEmailCountQueue = emailMessages.size

        if (emailMessages.isEmpty()) {
            _emailInProgress = false
            _lastEmailCountQueue = 0
            return
        }

        val emailMessage = emailMessages.firstOrNull()
        if (emailMessage == null) {
            _emailInProgress = false
            _lastEmailCountQueue = 0
            return
        }

        // If sendEmailMessage throws before the send, for example on a missing host or port, the
        // catch marks ERROR and clears the flag. On a normal return the flag stays set until a
        // MaildroidX callback runs.
        try {
            emailMessage.state = MessageState.IN_PROGRESS_SENDING
            MessageHelper.updateQueueMessage(emailMessage)

            sendEmailMessage(context, emailMessage, smtpSettings)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)

            emailMessage.state = MessageState.ERROR
            val errorMessage = e.message
            if (errorMessage != null) {
                if (errorMessage.isNotEmpty()) emailMessage.errorMessage = errorMessage
            }

            MessageHelper.updateQueueMessage(emailMessage)

            _emailInProgress = false
            // The count is zeroed even if other emails remain, so hasPendingItems counts no emails
            // until the next queue read.
            _lastEmailCountQueue = 0
        }
    }

    /** performed in email coroutine */
    private suspend fun sendEmailMessage(context: Context, queueMessage: QueueMessage, smtpSettings: SmtpSettings) {
        // Fail early when host or port is missing
        checkSmtpSettings(context, smtpSettings)

        //region Send

        var emailBuilder = MaildroidX.Builder()
            .smtp(smtpSettings.host)
            .smtpUsername(smtpSettings.username)
            .smtpPassword(smtpSettings.password)
            .port(smtpSettings.port.toString())
            .type(MaildroidXType.HTML)
            .to(queueMessage.destination)
            .from(smtpSettings.from)
            .subject(queueMessage.subject)
            .body(queueMessage.message)
            .isJavascriptDisabled(false)
            .isStartTLSEnabled(smtpSettings.useSsl)

        //region Attachments

        val contentResolver = context.contentResolver
        val attachmentDao = ReachDatabase.getInstance().queueMessageAttachmentDao()
        val attachments = attachmentDao.getAvailableAttachments(context, queueMessage.id)

        if (contentResolver != null) {
            var i = 1
            val localFiles = arrayListOf<String>()

            for (attachment in attachments) {
                try {
                    val attachmentUri = Uri.parse(attachment.uri)
                    val fileName = UriHelper.getFileName(context, attachmentUri)

                    // The index prefix keeps copies with the same name apart, for example
                    // 1_photo.jpg and 2_photo.jpg.
                    val localFile = File(context.cacheDir, "${i}_$fileName")

                    // The whole attachment is read into memory and then written out. A failure on
                    // one attachment, such as a null stream, is swallowed and that file is left
                    // out without advancing i.
                    contentResolver.openInputStream(attachmentUri)!!.use { inputStream ->
                        var bytesRead: ByteArray = inputStream.readBytes()
                        localFile.writeBytes(bytesRead)
                    }

                    // Each copy is registered for deletion before its path goes to the builder, so
                    // the callbacks remove it whatever the outcome.
                    _emailTemporaryFiles.add(localFile)
                    localFiles.add(localFile.absolutePath)

                    i++
                } catch (e: Exception) {
                }
            }

            // The builder gets attachments only when at least one copy succeeded.
            if (localFiles.isNotEmpty()) {
                emailBuilder = emailBuilder.attachments(localFiles);
            }
        }

        //endregion

        val builder = emailBuilder.onCompleteCallback(object : MaildroidX.onCompleteCallback {
            override val timeout: Long = 3000L

            // The database update and the statistics run inside runBlocking and finish before the
            // temporary files are deleted and the flag is cleared.
            override fun onSuccess() {
                runBlocking {
                    queueMessage.markAsSent()
                    MessageHelper.updateQueueMessage(queueMessage)

                    val statisticsProvider = StatisticsProvider.getInstance()
                    statisticsProvider.countSentMessages()
                }

                deleteEmailTemporaryFiles()
                updateSendingEmailTime()
                _emailInProgress = false
            }

            // Mirrors the success path but keeps any earlier errorMessage when the library passes
            // an empty string. The timestamp is still updated, so the next email also waits the
            // sending delay.
            override fun onFail(errorMessage: String) {
                runBlocking {
                    queueMessage.state = MessageState.ERROR
                    if (errorMessage.isNotEmpty()) queueMessage.errorMessage = errorMessage
                    MessageHelper.updateQueueMessage(queueMessage)
                }

                deleteEmailTemporaryFiles()
                updateSendingEmailTime()
                _emailInProgress = false
            }
        });
        // The result arrives only through the callbacks above, so sendEmails returns with
        // _emailInProgress still true.
        builder.send();

        //endregion
    }

    /**
     * Only an empty host and a port of 0 are rejected; username, password and sender address go to
     * the builder as they are.
     */
    private fun checkSmtpSettings(context: Context, smtpSettings: SmtpSettings) {
        if (smtpSettings.host.isEmpty()) {
            val errorMessage = context.getString(R.string.smtp_host_is_not_set)
            throw EmailAutomationException(errorMessage)
        }

        if (smtpSettings.port == 0) {
            val errorMessage = context.getString(R.string.smtp_port_is_not_set)
            throw EmailAutomationException(errorMessage)
        }
    }

    /**
     * Deletes every tracked copy, not only those of the current message. The result of delete is
     * not checked, and the list is cleared in all cases.
     */
    internal fun deleteEmailTemporaryFiles() {
        for (file in _emailTemporaryFiles) {
            file.delete()
        }
        _emailTemporaryFiles.clear()
    }

    //endregion

    //region IProducer Interface

    override suspend fun performAction(context: Context) {
        // sendQueueMessagesSafe records failures and sleeps 5 s, so a failing round is slowed down
        // before the next delay is chosen.
        sendQueueMessagesSafe(context)
        _repeatDelay = 2000L

        // Example: a 5 s sending delay gives 5000 / 4 = 1250 ms. A 1 s delay gives 250, raised to
        // 300. A 20 s delay gives 5000, lowered to 2000. A delay of 0 takes the else branch and
        // gives 300.
        if (hasPendingItems()) {
            val sendingDelayMilliseconds = ReachSettings.getSendingDelay() * 1000

            if (sendingDelayMilliseconds > 300L) {
                _repeatDelay = sendingDelayMilliseconds / 4L

                if (_repeatDelay < 300L) {
                    _repeatDelay = 300L
                }

                if (_repeatDelay > 2000L) {
                    _repeatDelay = 2000L
                }
            } else {
                _repeatDelay = 300L
            }
        }
    }

    private suspend fun sendQueueMessagesSafe(context: Context) {
        try {
            sendQueueMessages(context)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            delay(5000)
        }
    }

    /**
     * The scheduler's first run starts 2 s after startup, and later runs use the interval computed
     * in performAction.
     */
    override val initialDelay: Long
        get() = 2000L

    override val nextDelay: Long
        get() = _repeatDelay

    //endregion

    //region Public Methods

    fun hasPendingItems(): Boolean {
        // Reads the counts recorded by the most recent sender calls without querying the database.
        // The Google Voice count is not included.
        return (_lastEmailCountQueue > 0
                || _lastTextCountQueue > 0
        )
    }

    //endregion
}
