/*
 * Shows the queue of individual messages that belong to one stored Message and hands them one by
 * one to external email, SMS and WhatsApp apps. The message id comes from the fragment arguments,
 * and loadData observes that message with its queue rows. Each change rebuilds the card list and
 * checks for the move to SENT, which opens the done dialog and then the rating dialogs. Sending
 * runs as a loop: resumeAndPrepareNextQueueMessage picks the next IN_PROGRESS row of a manual
 * destination type, a Timer fires sendQueuedMessage after the manual delay, the external app
 * starts, and the next onResume repeats the cycle. Pause, resume and retry write new states to the
 * database and start or stop that loop, while the timer fields feed the countdown read through
 * getSendingProgress and getSendingDuration. Order matters: onStart creates the adapter and the
 * observer before onResume runs onInitialSending, once per instance.
 */
package com.lanlalix.reach.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Telephony
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.HandlerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.dao.QueueMessageDao
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.QueueMessage
import com.lanlalix.reach.core.database.models.QueueMessageAttachment
import com.lanlalix.reach.core.database.models.QueueMessageContainer
import com.lanlalix.reach.core.listeners.ICardQueueEventListener
import com.lanlalix.reach.core.menus.OptionsMenuQueueProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.databinding.DialogSendQueuedMessagesBinding
import com.lanlalix.reach.databinding.FragmentQueueBinding
import com.lanlalix.reach.helpers.ContactReachHelper
import com.lanlalix.reach.helpers.DialogHelper
import com.lanlalix.reach.helpers.LogHelper
import com.lanlalix.reach.helpers.MessageHelper
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.library.core.helpers.PackageHelper
import com.lanlalix.reach.library.core.helpers.PhoneHelper
import com.lanlalix.reach.services.SendingService
import com.lanlalix.reach.ui.adapters.QueueViewAdapter
import com.lanlalix.reach.ui.fragments.interfaces.IQueueFragment
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The fragment implements the card callbacks and the queue interface itself, so the adapter and
 * the menu provider are both built with this fragment as listener and as data source.
 */
class QueueFragment :
    BaseRecyclerViewFragment<FragmentQueueBinding>(R.layout.fragment_queue),
    ICardQueueEventListener<QueueMessageContainer>,
    IQueueFragment {
    /**
     * Delay in milliseconds between returning from a sending app and picking the next message,
     * giving the activity time to reach RESUMED first.
     */
    private val resumeActivityIdleTime:Long = 200
    private var menuProvider: OptionsMenuQueueProvider? = null
    /**
     * Filled from the "message_id" argument in loadData; it stays 0 until then, which is why
     * retryAll checks for a positive value.
     */
    internal var messageId:Long = 0
    /**
     * Latest Message row, set by the observer in loadData and by onInitialSending; it stays null
     * until the first load, and the toolbar button checks read it.
     */
    private var message: Message? = null
    /**
     * True when the view was rebuilt from saved state; onResume then leaves the screen unless the
     * message has already been sent.
     */
    private var shouldNavigateBack:Boolean = false
    /**
     * Set once the done dialog has been shown by this instance; canHaveDoneButton requires it, so
     * a message that is already SENT when it loads gets no done button.
     */
    private var doneDialogShown: Boolean = false
    /**
     * Guards onInitialSending so it runs on the first resume only; later resumes just re-enable
     * the adapter.
     */
    private var forcedMessagedDialog: Boolean = false
    /**
     * State seen when sending began or resumed; the observer compares it with SENT to spot the
     * completion transition. While it is null no comparison happens, so loading an already
     * finished message shows no done dialog.
     */
    private var initialState: MessageState? = null
    /**
     * Created again on every onStart by initUserInterface, so it must not be used before onStart.
     */
    internal lateinit var adapter: QueueViewAdapter
    /**
     * Start time of the current countdown in epoch milliseconds; together with nextSendingTime it
     * bounds the progress window.
     */
    private var initialTimerTime: Long? = null

    // Sending
    private var timer: Timer? = null
    /**
     * Epoch milliseconds at which the pending timer fires; it is only reassigned, never cleared,
     * by the code here.
     */
    private var nextSendingTime: Long? = null
    /**
     * Set just after an external app is started, so the next onResume knows the user came back
     * from a send and continues with the following message.
     */
    private var activeSendingSession: Boolean = false
    /**
     * Queue row picked to send next; it is null when nothing is pending and after a pause.
     * scrollToNext and getNextQueuedMessage both read it.
     */
    private var nextManualQueuedMessage: QueueMessage? = null

    // Loading
    private var isLoaderVisible: Boolean = true
    /**
     * Kept so that a repeated loadData can detach the observers of the previous LiveData before
     * observing a new one.
     */
    private var liveMessage: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        // A non-null bundle means the fragment view is being recreated from saved state rather
        // than opened fresh.
        shouldNavigateBack = savedInstanceState != null
        val binding = FragmentQueueBinding.inflate(inflater, container, false)
        // Stored in the base class field that every other method here reads through binding.
        this.binding = binding
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // After recreation the screen stays only for a message that is already SENT; a missing row
        // or any other state pops it off the back stack and skips the rest of onResume.
        if(shouldNavigateBack) {
            var msg: Message? = null
            // runBlocking with a launched child and join blocks the calling thread until the DAO
            // read completes, so msg is set before it is checked.
            runBlocking {
                val job = launch {
                    msg = ReachDatabase.getInstance().messageDao().getById(messageId)
                }
                job.join()
            }
            val localMessage = msg
            if(localMessage == null || (localMessage.state != MessageState.SENT)) {
                findNavController().popBackStack()
                return
            }
        }
        if(activeSendingSession) {
            // SMS, Whatsapp and Whatsapp Business might still be active
            activeSendingSession = false
            // The delayed task runs on the main looper; by the time it runs the user may have left
            // again, so it checks that the fragment is still added and the activity resumed. Any
            // exception is only recorded to Crashlytics.
            HandlerCompat.createAsync(Looper.getMainLooper()).postDelayed({
                try {
                    // We wait a few milliseconds to make sure the activity is active
                    // only then process next message
                    if (isAdded && requireActivity().lifecycle.currentState == Lifecycle.State.RESUMED) {
                        resumeAndPrepareNextQueueMessage()
                    }
                } catch (e: Exception) { FirebaseCrashlytics.getInstance().recordException(e) }
            }, resumeActivityIdleTime)
        }

        // The first resume sets up the sending state through onInitialSending; every later resume
        // only re-enables the cards.
        if (!forcedMessagedDialog) {
            onInitialSending()
        } else {
            adapter.enable()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelling here stops a pending TimerTask from calling sendQueuedMessage after the view
        // is gone; nulling the field also makes a task that is already running return early.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Swaps the loader for the empty-state text; the isLoaderVisible flag lets the observer do
     * this only on its first emission.
     */
    private fun hideLoader() {
        binding.linearLayoutEmptyText.visibility = View.VISIBLE
        binding.partLoader.linearLayoutLoader.visibility = View.GONE
        isLoaderVisible = false
    }

    private fun showLoader() {
        binding.linearLayoutEmptyText.visibility = View.GONE
        binding.partLoader.linearLayoutLoader.visibility = View.VISIBLE
        isLoaderVisible = true
    }

    /*
     * In case the app is left with at least one `IN_PROGRESS_SENDING` item we must continue
     * the sending after device reboot or reopening the app, in order to make it transparent to the user
     *
     * */
    internal fun resumeAndPrepareNextQueueMessage(desiredQueueMessageId: Long? = null) {
        // Order matters: checkMessageState turns a PAUSED message back to IN_PROGRESS before the
        // lookup, and the lookup only returns IN_PROGRESS rows. Without that step a resume from
        // pause would find nothing to send.
        startSendingService()
        checkMessageState()

        // Get next queue message
        nextManualQueuedMessage = getNextManualQueuedMessage(desiredQueueMessageId)

        // Redraws all cards after the pick changed, then scrolls the list to the picked row.
        adapter.notifyDataSetChanged()
        scrollToNext()
        // Send the message
        if(nextManualQueuedMessage != null) {
            // A card tap sends at once when the picked row is the tapped one, skipping the timer.
            // Without a desired id the first manual row is scheduled on the timer. Example:
            // tapping row 42 while it is an IN_PROGRESS manual row sends 42 immediately; if 42 is
            // not in that set, the pick is null and nothing is sent.
            if(desiredQueueMessageId != null && desiredQueueMessageId == nextManualQueuedMessage!!.id) {
                sendQueuedMessage(nextManualQueuedMessage!!)
            }
            else {
                initiateSendingTimer()
            }
        }
    }

    private fun startSendingService() {
        // The isActive check keeps a second start request from being issued while the service is
        // already running.
        if(!SendingService.isActive) {
            requireContext().startService(Intent(requireContext(), SendingService::class.java))
        }
    }

    private fun stopSendingService() {
        // Stopping is requested through the service's own flag rather than through stopService.
        SendingService.requireStop()
    }

    /**
     * The pick is copied into a local value before scheduling, so the task sends exactly the row
     * chosen now even if the field changes later.
     */
    private fun initiateSendingTimer() {
        if(nextManualQueuedMessage != null) {
            val localNextQueuedMessage = nextManualQueuedMessage
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    // pauseSending and onDestroyView null the timer field, so a task that fires
                    // after either of them does nothing; the view check covers a view that has
                    // already been torn down.
                    if (timer == null || !isViewValid())
                        return

                    sendQueuedMessage(localNextQueuedMessage!!)
                }
            }
            // The fire time is now plus MANUAL_SENDING_DELAY, and initialTimerTime is now, so the
            // countdown window is exactly one delay long.
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            calendar.add(Calendar.MILLISECOND, ReachConstants.MANUAL_SENDING_DELAY)
            nextSendingTime = calendar.time.time
            initialTimerTime = Date().time
            // Any earlier timer is cancelled so only one send is ever pending. A fresh Timer is
            // needed because a cancelled java.util.Timer cannot schedule new tasks.
            timer?.cancel()
            timer = Timer()
            // The task runs on the Timer's own background thread, not on the main thread, so
            // sendQueuedMessage may run off the main thread.
            timer!!.schedule(timerTask, ReachConstants.MANUAL_SENDING_DELAY.toLong())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerActivityResults()

        // The provider receives this fragment as both menu callback target and data source, and
        // the reference is kept so updateToolbarButtons can refresh it after every data change.
        val menuProvider = OptionsMenuQueueProvider(R.menu.fragment_queue_option_menu, this, this)
        setMenuProvider(menuProvider)
        this.menuProvider = menuProvider
    }

    override fun onStart(){
        super.onStart()

        // On every start the loader is shown, a new disabled adapter is attached, and only then
        // does observation begin, so the first emission always finds an adapter.
        showLoader()
        initUserInterface()
        loadData()
    }

    private fun initUserInterface() {
        // The adapter starts disabled; onInitialSending or onResume enables it once the sending
        // state has been prepared.
        adapter = QueueViewAdapter(this, this)
        adapter.disable()

        initRecyclerView(adapter, binding.recyclerView, binding.viewEmpty)
    }

    /**
     * Works on the cached message. A PAUSED message is written back as IN_PROGRESS and its queue
     * rows are passed to resumeMessages, both synchronously. A null message leaves initialState
     * untouched.
     */
    private fun checkMessageState() {
        if(message != null) {
            // First check is the pause is clicked, we must update the state of the database
            if(message!!.state == MessageState.PAUSED) {
                val localMessage = message!!
                // Blocks the calling thread until both database writes finish, so the lookup that
                // follows sees the new state.
                runBlocking {
                    val database = ReachDatabase.getInstance()
                    database.messageDao().update(MessageHelper.createUpdateObject(localMessage, MessageState.IN_PROGRESS))
                    database.queueMessageDao().resumeMessages(localMessage.id)
                }
                // Initial state should no longer be relevant, but we should still set it as the new state
                initialState = MessageState.IN_PROGRESS
            }
            else {
                initialState = message!!.state
            }
        }
    }

    private fun loadData() {
        // A missing "message_id" key yields 0 from getLong; missing arguments throw here because
        // of the !!.
        messageId = this.arguments?.getLong("message_id")!!

        val message = ReachDatabase.getInstance().messageDao()
            .getLiveMessageWithQueueMessages(messageId)
        // Removes any previous observers so that repeated onStart calls don't stack several
        // observers on the same screen.
        liveMessage?.removeObservers(viewLifecycleOwner)
        liveMessage = message

        // A null emission, such as a deleted row, is ignored. Queue rows are sorted by id
        // ascending before display.
        message.observe(viewLifecycleOwner) {
            if(it == null) return@observe

            this.message = it.message
            val items = it.queueMessages.sortedBy { queue -> queue.id }

            // If initial state is different than what we have on the results (state should be SENT)
            // the message just completed, which means we have to show the button that leads user back
            if(initialState != null && this.message!!.state == MessageState.SENT && initialState != this.message!!.state) {
                // Ensure the initial state is updated, so scrolling through the list won't detect second change
                initialState = this.message!!.state
                // The dialog opens once per completion because initialState was just set to SENT.
                // The doneDialogShown flag is read later in this same pass by updateToolbarButtons
                // to show the done button.
                showDoneMessagesDialog()
                doneDialogShown = true
            }

            // Only the first emission hides the loader; later ones skip it.
            if(isLoaderVisible) hideLoader()
            // Items are set before the toolbar refresh so that the button checks see the message
            // state of this emission.
            setItems(items)
            updateToolbarButtons()
        }
    }

    private fun updateToolbarButtons() {
        menuProvider?.updateToolbarItems()
    }

    /**
     * A finished message lists ERROR rows first, then the rest in id order. Example: rows 1 to 5
     * with 2 and 4 in ERROR give the order 2, 4, 1, 3, 5, and row 2 carries errorsTotal 2. An
     * unfinished message keeps id order and scrolls to the next row.
     */
    private fun setItems(items: List<QueueMessage>) {
        val itemsList: MutableList<QueueMessageContainer> = ArrayList()

        // Only the errors on top for sent messages
        val localMessage = message ?: return
        // Without a loaded message nothing is shown; the list is built only once message is set.
        val isFinished = localMessage.state == MessageState.SENT

        if(isFinished)  {
            // The first error item carries the total error count
            val errorItems = items.filter { it.state == MessageState.ERROR }
            if(errorItems.isNotEmpty()) {
                for (item in errorItems) {
                    itemsList.add(QueueMessageContainer(item))
                }
                // Only the first error container holds the count; the others keep their default.
                itemsList[0].errorsTotal = errorItems.size
            }

            // Then add all the remaining items
            for (item in items) {
                // errorItems holds the same objects that came from items, so contains finds them
                // and every error row appears only once.
                if(errorItems.contains(item)) continue
                itemsList.add(QueueMessageContainer((item)))
            }

            // The SMS automation hint is only computed for the finished layout.
            updateFirstItemWarnings(itemsList)
            adapter.setItems(itemsList)

            // Scroll to 2nd item as 1st one is the heading (error count + retry)
            binding.recyclerView.layoutManager?.scrollToPosition(1)
        } else {
            // Items are already sorted in loadData
            for (item in items) {
                itemsList.add(QueueMessageContainer(item))
            }
            adapter.setItems(itemsList)
            // An unfinished list keeps the position of the next row in view after each database
            // change.
            scrollToNext()
        }
    }

    /**
     * The first container gets the automation hint when at least one row goes to SMS and SMS
     * automation is off. An empty list is left unchanged.
     */
    private fun updateFirstItemWarnings(itemsList: List<QueueMessageContainer>) {
        if(itemsList.isNotEmpty()) {
            val textsPresent = itemsList.count { it.queueMessage.destinationType == DestinationTypes.SMS }
            itemsList[0].showTextAutomationSuggestion = textsPresent > 0 && !ReachSettings.isSmsAutomationEnabled(null)
        }
    }

    /**
     * The stored pick wins; it is compared with == (equals), not by identity. Otherwise the first
     * IN_PROGRESS_SENDING row is used, and if neither is found the list does not scroll.
     */
    private fun scrollToNext() {
        val items = adapter.items

        // Make sure we scroll to next item if stored in the database
        if(nextManualQueuedMessage != null) {
            for(item in items) {
                if(item.queueMessage == nextManualQueuedMessage) {
                    val index = adapter.getItemIndex(item)
                    binding.recyclerView.layoutManager?.scrollToPosition(index)
                    return
                }
            }
        }

        // If item with IN_PROGRESS_SENDING is present, that is the next queue message
        // so scroll automatically to that one.
        for(item in items) {
            if(item.queueMessage.state != MessageState.IN_PROGRESS_SENDING)
                continue

            val index = adapter.getItemIndex(item)
            binding.recyclerView.layoutManager?.scrollToPosition(index)
            break
        }
    }

    /*
    * Getters and Callbacks
     */
    override fun getItemsCount(): Int {
        // Counts the adapter's current list, which includes error rows moved to the top.
        return adapter.items.size
    }

    override fun onMenuOptionsRetry() {
        showRetryAllDialog()
    }

    /**
     * Only the positive button starts a retry; the negative button just closes the dialog.
     */
    private fun showRetryAllDialog() {
        val dialogClickListener =
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE ->  // Yes pressed
                        retryAll()
                }
            }
        val header = getString(R.string.fragment_report_retry_header)
        val message = getString(R.string.fragment_report_retry_message)
        showYesNoDialog(dialogClickListener, header, message)
    }

    /**
     * A messageId of 0 means the data never loaded, so nothing is reset. The database reset runs
     * on IO, and the resume moves to Main.
     */
    private fun retryAll() {
        if(messageId > 0) {
            lifecycleScope.launch(Dispatchers.IO) {
                val queueDao: QueueMessageDao = ReachDatabase.getInstance().queueMessageDao()
                queueDao.resetFailedMessages(messageId)

                doResumeWithMainContext()
            }
        }
    }

    /**
     * resumeAndPrepareNextQueueMessage touches the adapter and views, so it must run on Main.
     * Setting initialState to IN_PROGRESS lets the observer detect the next move to SENT and show
     * the done dialog again.
     */
    internal suspend fun doResumeWithMainContext() {
        withContext(Dispatchers.Main) {
            initialState = MessageState.IN_PROGRESS
            resumeAndPrepareNextQueueMessage()
        }
    }

    /**
     * Resets one row by id; unlike retryAll there is no messageId guard, because the row id alone
     * identifies it.
     */
    private fun retrySingle(queueMessageId: Long) {
        lifecycleScope.launch(Dispatchers.IO) {
            ReachDatabase.getInstance().queueMessageDao().resetFailedMessage(queueMessageId)

            doResumeWithMainContext()
        }
    }

    /*
     * Callbacks
     */
    override fun onCardSendTapped(cardDataItem: QueueMessageContainer) {
        // The tapped row's id is passed so that row is sent at once when it is in the manual
        // IN_PROGRESS set.
        resumeAndPrepareNextQueueMessage(cardDataItem.queueMessage.id)
    }

    /**
     * Blocks until the lookup finishes. It returns the first row in DAO order, or the row with the
     * desired id. It returns null when there are no manual rows or when the desired id is not
     * among them.
     */
    private fun getNextManualQueuedMessage(desiredQueueMessageId: Long?): QueueMessage? {
        var nextManualQueuedMessage: QueueMessage? = null

        runBlocking {
            val job = launch {
                val queueMessages = getQueueMessagesForManualSending()

                nextManualQueuedMessage = if(desiredQueueMessageId == null) {
                    queueMessages.firstOrNull()
                } else {
                    queueMessages.firstOrNull {
                        it.id == desiredQueueMessageId
                    }
                }
            }
            job.join()
        }

        return nextManualQueuedMessage
    }

    /**
     * Loads attachments, builds an intent for the destination type, starts the external app
     * through initiateSending, then updates the database synchronously. A general exception
     * records the error, shows it, pauses sending and returns before the database update. It can
     * be called on the main thread or on the Timer thread.
     */
    private fun sendQueuedMessage(queueMessage: QueueMessage) {
        var attachments: List<QueueMessageAttachment> = emptyList()

        runBlocking {
            val job = launch {
                // Attachments are read synchronously, because the intent action and the extras
                // below depend on how many there are.
                attachments = ReachDatabase.getInstance().queueMessageAttachmentDao().getAvailableAttachments(requireContext(), queueMessage.id)
            }
            job.join()
        }

        var action: String
        when (queueMessage.destinationType) {
            DestinationTypes.EMAIL ->
            {
                // The mailto probe is never started; it is only used to find the email apps that
                // shareFiles grants URI read access to.
                val probeIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                probeIntent.addCategory(Intent.CATEGORY_DEFAULT)

                val nextMessageIntent: Intent

                action = getIntentAction(queueMessage.destinationType, attachments)
                nextMessageIntent = Intent(action)
                nextMessageIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(queueMessage.destination))
                nextMessageIntent.putExtra(Intent.EXTRA_TEXT, queueMessage.message)
                nextMessageIntent.putExtra(Intent.EXTRA_SUBJECT, queueMessage.subject)
                nextMessageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // Use type only for multiple files
                if(attachments.size > 1)
                    // Setting a type clears any data Uri on an Intent, and setting data clears the
                    // type. So more than one attachment uses the rfc822 type and no mailto data,
                    // while zero or one attachment keeps the mailto data.
                    nextMessageIntent.type = "message/rfc822"
                else
                    nextMessageIntent.data = Uri.parse("mailto:")

                // Attachments are added without a MIME type; then every email app found by the
                // probe gets read access to every attachment URI.
                setAttachment(nextMessageIntent, attachments)
                shareFiles(probeIntent, attachments)

                try {
                    initiateSending(nextMessageIntent, queueMessage)
                }
                catch (e: SecurityException) { processSecurityException(e) }
                catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // For example, ActivityNotFoundException lands here when no installed app
                    // handles the intent.
                    val errorMessage = requireContext().getString(R.string.fragment_base_messages_no_email_app)
                    dispatchError(errorMessage)
                    return
                }
            }
            DestinationTypes.SMS ->
            {
                val nextMessageIntent: Intent
                action = getIntentAction(queueMessage.destinationType, attachments)
                // The intent is pinned to the default SMS app; a null package from the system
                // leaves the intent without a package restriction.
                val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(requireContext())
                nextMessageIntent = Intent(action)
                // The smsto data carries the recipient; the "address" extra below repeats it
                // unless that is disabled in settings.
                nextMessageIntent.data = Uri.parse("smsto:" + queueMessage.destination)
                nextMessageIntent.putExtra("exit_on_sent", "true")
                nextMessageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                nextMessageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                nextMessageIntent.setPackage(defaultSmsPackage)
                if(!ReachSettings.disableMmsAddress()) {
                    nextMessageIntent.putExtra("address", queueMessage.destination)
                }

                // setAttachment runs only when text attachments are enabled, because of
                // short-circuit evaluation. With attachments the body goes in EXTRA_TEXT and,
                // unless disabled, in sms_body. Without them sms_body always gets the body and
                // EXTRA_TEXT gets it unless disabled.
                if(ReachSettings.isTextAttachmentsEnabled() && setAttachment(nextMessageIntent, attachments, needMimeType = true)) {
                    nextMessageIntent.putExtra(Intent.EXTRA_TEXT, queueMessage.message)
                    // Not use `sms_body` for MMS for those devices that disabled this functionality
                    if(!ReachSettings.disableSmsBodyForMms()) {
                        nextMessageIntent.putExtra("sms_body", queueMessage.message)
                    }
                }
                else {
                    nextMessageIntent.putExtra("sms_body", queueMessage.message)
                    // Not use `EXTRA_TEXT` for SMS for those devices that disabled this functionality
                    if(!ReachSettings.disableMmsBodyForSms()) {
                        nextMessageIntent.putExtra(Intent.EXTRA_TEXT, queueMessage.message)
                    }
                }

                try {
                    initiateSending(nextMessageIntent, queueMessage)
                }
                catch (e: SecurityException) { processSecurityException(e) }
                catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    val errorMessage = requireContext().getString(R.string.fragment_base_messages_no_sms_app)
                    dispatchError(errorMessage)
                    return
                }
            }

            DestinationTypes.WHATSAPP,
            DestinationTypes.WHATSAPP_BUSINESS ->
            {
                // Intent creation is kept outside the try, so only the start of the activity is
                // guarded.
                val nextMessageIntent: Intent = getWhatsAppIntent(queueMessage, attachments)

                try {
                    initiateSending(nextMessageIntent, queueMessage)
                } catch (e: SecurityException) { processSecurityException(e) }
                catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // The error text names the app that matches the row's destination type.
                    val errorMessage =
                        if(queueMessage.destinationType == DestinationTypes.WHATSAPP)
                            requireContext().getString(R.string.fragment_base_messages_no_whatsapp_app)
                        else
                            requireContext().getString(R.string.fragment_base_messages_no_whatsapp_business_app)
                    dispatchError(errorMessage)
                    return
                }
            }
            else -> {
                // Not-implemented
            }
        }

        // Update the queue message in the database so we have reliable flow; the message turns
        // SENT once nothing is left to send.
        runBlocking {
            // Blocks until the returned job completes, so the database reflects this row before
            // the method returns and before the next pick happens.
            val job = launchUpdateAndCountSentMessage(queueMessage)
            job.join()
        }
    }

    private fun getWhatsAppIntent(queueMessage: QueueMessage, attachments: List<QueueMessageAttachment>): Intent {
        val cleanPhone = PhoneHelper.removePhoneSymbols(queueMessage.destination).replace("+", "")
        val packageName =
            if(queueMessage.destinationType == DestinationTypes.WHATSAPP_BUSINESS)
                "com.whatsapp.w4b"
            else
                "com.whatsapp"

        val action: String = getIntentAction(queueMessage.destinationType, attachments)
        var nextMessageIntent: Intent

        nextMessageIntent = Intent(action)
        nextMessageIntent.putExtra("jid", "$cleanPhone@s.whatsapp.net")
        nextMessageIntent.putExtra(Intent.EXTRA_TEXT, queueMessage.message);

        // Make sure we always have intent set to text, not just one with attachment
        nextMessageIntent.setPackage(packageName)
        // With no attachment stored, the intent still gets the text/plain type, so a text-only
        // share is always typed.
        if(!setAttachment(nextMessageIntent, attachments, needMimeType = true))
            nextMessageIntent.type = "text/plain"

        return nextMessageIntent
    }

    /**
     * Records the exception, then reports it the same way other send failures are reported.
     */
    private fun processSecurityException(ex:SecurityException) {
        FirebaseCrashlytics.getInstance().recordException(ex)
        val errorMessage = requireContext().getString(R.string.fragment_base_messages_security_error)
        dispatchError(errorMessage)
    }

    /**
     * Posting to Main through lifecycleScope lets this run safely from the Timer thread. Every
     * reported failure also pauses the queue, so no further message is sent until the user
     * resumes.
     */
    private fun dispatchError(message: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            showError(message, getString(R.string.queue_fragment_queue))
            pauseSending()
        }
    }

    /**
     * Attachments only count when text attachments are enabled. Email uses SENDTO for zero or one
     * attachment and SEND_MULTIPLE for more. SMS uses SENDTO, SEND or SEND_MULTIPLE for zero, one
     * or more attachments. WhatsApp uses SEND unless there are at least two. Example: SMS with
     * three attachments and the setting on gives SEND_MULTIPLE; with it off, SENDTO.
     */
    private fun getIntentAction(
        destinationType: DestinationTypes,
        attachments: List<QueueMessageAttachment>
    ): String
    {
        var action : String
        when (destinationType) {
            DestinationTypes.EMAIL ->
            {
                action =
                    if(ReachSettings.isTextAttachmentsEnabled() && attachments.isNotEmpty()) {
                        if(attachments.size == 1)
                            Intent.ACTION_SENDTO
                        else
                            Intent.ACTION_SEND_MULTIPLE
                    }
                    else Intent.ACTION_SENDTO
            }
            DestinationTypes.SMS ->
            {
                action =
                    if(ReachSettings.isTextAttachmentsEnabled() && attachments.isNotEmpty()) {
                        if(attachments.size == 1)
                            Intent.ACTION_SEND
                        else
                            Intent.ACTION_SEND_MULTIPLE
                    }
                    else Intent.ACTION_SENDTO
            }
            DestinationTypes.WHATSAPP,
            DestinationTypes.WHATSAPP_BUSINESS -> {
                action =
                    if(ReachSettings.isTextAttachmentsEnabled() && attachments.isNotEmpty()) {
                        if(attachments.size == 1)
                            Intent.ACTION_SEND
                        else
                            Intent.ACTION_SEND_MULTIPLE
                    }
                    else Intent.ACTION_SEND
            }

            else ->
            {
                action = Intent.ACTION_SENDTO
            }
        }
        return action
    }

    private fun showDoneMessagesDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    onCheckRating()
                }
            }
        }

        // The done text (all sent, or some with errors) is read synchronously because it is needed
        // for the dialog. OK and cancel both lead to the rating check.
        val doneText = Ref.ObjectRef<String>()
        runBlocking {
            val job = launch {
                QueueFragmentShowDoneMessagesDialogContent(doneText, this@QueueFragment)
            }
            job.join()
        }
        // doneText.element is read only after the job joins, so the dialog always shows the
        // finished text.
        val builder = DialogHelper.createDialog(requireContext(), getString(R.string.queue_fragment_all_done), doneText.element)
        builder.setPositiveButton("OK", dialogClickListener)
            .setOnCancelListener(DialogInterface.OnCancelListener {onCheckRating()})

        // Create the AlertDialog
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Offered by onInitialSending when paused rows need manual sending. The positive button can
     * store the do-not-show choice, clears the selection and resumes. The negative button does
     * nothing, so sending stays idle until the user resumes from the menu or a card.
     */
    internal fun showQueueMessagesDialog() {
        val view = View.inflate(context, R.layout.dialog_send_queued_messages, null)
        val dialogBinding = DialogSendQueuedMessagesBinding.bind(view)

        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    if (dialogBinding.checkBoxDoNotShow.isChecked) {
                        setSendingDialogDisabled(true)
                    }
                    onMenuOptionsDeselectAllItems()
                    resumeAndPrepareNextQueueMessage()
                }
            }
        }

        val builder = MaterialAlertDialogBuilder(requireContext())

        builder.setView(view)
                .setTitle(getString(R.string.queue_fragment_queued_individual_messages))
                .setNegativeButton(getString(R.string.queue_fragment_cancel), dialogClickListener)
                .setPositiveButton(getString(R.string.queue_fragment_send_messages), dialogClickListener)

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Blocks until the setting is written, so the following resume already sees the stored choice.
     */
    private fun setSendingDialogDisabled(value: Boolean) {
        runBlocking {
            val job = launch {
                ReachSettings.setSendingDialogDisabled(value)
            }
            job.join()
        }
    }

    /**
     * startActivity runs first. If it throws, the flag and markAsSent are not reached, so the
     * catch blocks in sendQueuedMessage see this row unchanged in memory.
     */
    private fun initiateSending(intent: Intent, queueMessage: QueueMessage) {
        startActivity(intent)
        activeSendingSession = true
        queueMessage.markAsSent()
    }

    /**
     * Grants read access for every pair of resolved package and attachment URI. Example: two email
     * apps and three attachments give six grants.
     */
    private fun shareFiles(nextMessageIntent: Intent, attachments: List<QueueMessageAttachment>) {
        val context: Context = requireContext()
        val resInfoList =
            context.packageManager.queryIntentActivities(
                nextMessageIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            )
        for (resolveInfo in resInfoList) {
            for (attachment in attachments) {
                val packageName = resolveInfo.activityInfo.packageName
                val uri = Uri.parse(attachment.uri)
                if(uri != null) {
                    // Skip activities that report an empty package name
                    if (packageName != null && packageName.isNotEmpty()) {
                        context.grantUriPermission(
                            packageName,
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                }
            }
        }
    }

    private fun setAttachment(
        intent: Intent,
        attachments: List<QueueMessageAttachment>,
        needMimeType: Boolean = false
    ): Boolean {
        // Set attachment
        if(attachments.isNotEmpty()) {
            // Share one file if only one file is expected
            if(attachments.size == 1) {
                val uri = Uri.parse(attachments[0].uri)

                if(uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri)

                    if(needMimeType) {
                        intent.type = requireContext().contentResolver.getType(uri)
                    }

                    return true
                }
            }
            // Multiple images are expected
            else {
                val uris = ArrayList<Uri>()
                for (attachment in attachments) {
                    val uri = Uri.parse(attachment.uri)
                    if(uri != null) uris.add(uri)
                }

                if(uris.isNotEmpty()) {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)

                    if(needMimeType) {
                        var mimeType = ""
                        for (uri in uris) {
                            // URIs whose type the resolver cannot report are skipped and do not
                            // affect the shared type.
                            val attachmentMimeType = requireContext().contentResolver.getType(uri) ?: continue

                            if(mimeType == "") mimeType = attachmentMimeType
                            else if(mimeType != attachmentMimeType) {
                                mimeType = "*/*"
                                break
                            }
                        }

                        intent.type = if(mimeType.isNotEmpty()) mimeType else "*/*"
                    }

                    return true
                }
            }
        }

        return false
    }

    @Suppress("SpellCheckingInspection")
    private fun hasAttachment(path: String): Boolean {
        return path.isNotEmpty() && Uri.parse(path) != null
    }

    /**
     * The done dialog leads here; the first rating prompt appears only when every gate in
     * canShowRateDialog passes.
     */
    private fun onCheckRating() {
        if (!canShowRateDialog()) {
            return
        }
        showReviewInitialDialog()
    }

    /*
    * Re-opening the Queue fragment and have unsent messages will lead to appearance of the dialog
    * */
    private fun onInitialSending() {
        // The flag is set synchronously before the coroutine starts, so a resume that arrives
        // while the coroutine is still running cannot start a second setup.
        forcedMessagedDialog = true

        lifecycleScope.launch {
            val database = ReachDatabase.getInstance()
            val localMessage = database.messageDao().getById(messageId)
            message = localMessage

            // Without paused rows, or without the message row, the screen only becomes interactive
            // and nothing is sent automatically.
            val pausedCount = ReachDatabase.getInstance().queueMessageDao()
                .countTotalByState(messageId, MessageState.PAUSED)

            if (pausedCount <= 0 || localMessage == null) {
                withContext(Dispatchers.Main) {
                    adapter.enable()
                }
                return@launch
            }

            // Check whether any of the paused messages has to be sent manually
            val manualDestinations = MessageHelper.getManualDestinations(messageId)
            // Checked before the resume step below, because that step works on the paused rows
            // that this count looks for. It is true only when manual types exist and at least one
            // paused row uses one of them.
            val hasManualMessages = manualDestinations.isNotEmpty() &&
                    database.queueMessageDao()
                        .countMessagesByDestinationTypes(MessageState.PAUSED, messageId, manualDestinations) > 0

            // Same transition as checkMessageState: a paused message goes back to IN_PROGRESS in
            // the database, and initialState records it.
            if (localMessage.state == MessageState.PAUSED) {
                val reachDatabase = ReachDatabase.getInstance()
                reachDatabase.messageDao().update(MessageHelper.createUpdateObject(localMessage, MessageState.IN_PROGRESS))
                reachDatabase.queueMessageDao().resumeMessages(localMessage.id)
                initialState = MessageState.IN_PROGRESS
            } else {
                initialState = localMessage.state
            }

            // Paused manual rows open the confirmation dialog unless the user turned it off;
            // otherwise sending resumes directly.
            withContext(Dispatchers.Main) {
                adapter.enable()
                if (hasManualMessages && !ReachSettings.isSendingDialogDisabled()) {
                    showQueueMessagesDialog()
                } else {
                    resumeAndPrepareNextQueueMessage()
                }
            }
        }
    }

    /**
     * Returns this message's IN_PROGRESS rows whose destination type is one of the manual types,
     * in DAO order. It returns an empty list when there are no manual types.
     */
    internal suspend fun getQueueMessagesForManualSending():List<QueueMessage> {
        val manualDestinations = MessageHelper.getManualDestinations(messageId)
        if(manualDestinations.isNotEmpty()) {
            return ReachDatabase.getInstance().queueMessageDao()
                .getMessagesByDestinationTypes(MessageState.IN_PROGRESS, messageId, manualDestinations)
        }

        return emptyList()
    }

    /**
     * Uses the Play in-app review API. If the request fails nothing happens. Once the flow
     * finishes, the app never asks again, whatever the outcome.
     */
    private fun startReviewActivity() {
        val manager = ReviewManagerFactory.create(requireContext())
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    onDoNotAskForRating()
                }
            }
        }
    }

    //region Reviewing
    private fun canShowRateDialog(): Boolean {
        // Gates are checked in order: asking still allowed, no ERROR rows, valid license, enough
        // sends, and not already deferred today. The send count is incremented on IO on each call
        // that passes the first two gates. The check uses the value read before that increment
        // plus one, so the call that brings the count up to MIN_SENT_TEMPLATES_COUNT_FOR_RATE
        // already qualifies.
        if (!ReachSettings.canAskForRating) {
            return false
        }
        if (!isMessageValidForRating) {
            return false
        }
        var showRateDialog =
            false
        val ratedCount = ReachSettings.sentRatedTemplateCount
        lifecycleScope.launch (Dispatchers.IO) {
            ReachSettings.incrementSentRatedTemplateCount()
        }
        val invalidRatingCounter = ratedCount + 1 < ReachConstants.MIN_SENT_TEMPLATES_COUNT_FOR_RATE
        if (!SubscriptionFactory.getSubscriptionProvider().isLicenseValid()) {
            showRateDialog = false
        } else if (invalidRatingCounter) {
            showRateDialog = false
        } else {
            val lastQueuedRatingDate = ReachSettings.lastQueuedRatingDate
            // onRateLater stores this date, so "later" suppresses the prompt for the rest of that
            // day.
            if (lastQueuedRatingDate != null && DateUtils.isToday(lastQueuedRatingDate)) {
                showRateDialog = false
            } else {
                showRateDialog = true
            }
        }
        return showRateDialog
    }

    /**
     * Blocks while counting ERROR rows; only a message with zero failures qualifies for a rating
     * prompt.
     */
    private val isMessageValidForRating: Boolean
        get() {
            var isValidForRating = false
            runBlocking {
                val job = launch {
                    isValidForRating = ReachDatabase.getInstance().queueMessageDao()
                        .countTotalByState(messageId, MessageState.ERROR) == 0
                }
                job.join()
            }
            return isValidForRating
        }

    private fun showReviewSorryDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE ->  // Yes pressed
                    ContactReachHelper.createEmail(requireContext())

                DialogInterface.BUTTON_NEGATIVE ->  // When in doubt just ask again
                    onRateLater()

                DialogInterface.BUTTON_NEUTRAL ->  // Do not ask again
                    onDoNotAskForRating()
            }
        }
        // Dismissing by back press or an outside tap counts as "not now" and defers the prompt.
        val alertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.dialog_review_rate_header_sorry)
                .setMessage(R.string.dialog_review_rate_message_sorry)
                .setPositiveButton(getString(R.string.queue_fragment_email_us), dialogClickListener)
                .setNegativeButton(getString(R.string.queue_fragment_not_now), dialogClickListener)
                .setNeutralButton(getString(R.string.queue_fragment_don_t_ask_again), dialogClickListener)
                .setOnCancelListener(DialogInterface.OnCancelListener { onRateLater() }).create()
        alertDialog.show()
    }

    /**
     * Blocks until the flag is written; both the "don't ask again" buttons and the end of the
     * review flow call it.
     */
    private fun onDoNotAskForRating() {
        LogHelper.debugLog("QueueFragment::onDoNotAskForRating()")
        runBlocking {
            val job = launch {
                ReachSettings.setCanAskForRating(false)
            }
            job.join()
        }
    }

    /**
     * Stores today's date and resets the send counter, so the date gate and the count gate both
     * block new prompts for a while.
     */
    private fun onRateLater() {
        LogHelper.debugLog("QueueFragment::onRateLater()")
        setLastQueuedRatingDate(Date().time)
        cleanSentRatedTemplateCount()
    }

    private fun cleanSentRatedTemplateCount() {
        runBlocking {
            val job = launch {
                ReachSettings.cleanSentRatedTemplateCount()
            }
            job.join()
        }
    }

    private fun setLastQueuedRatingDate(value: Long) {
        runBlocking {
            val job = launch {
                ReachSettings.setLastQueuedRatingDate(value)
            }
            job.join()
        }
    }

    /**
     * Yes leads to the rating dialog, no leads to the feedback dialog, and later or a dismissal
     * defers the prompt.
     */
    private fun showReviewInitialDialog() {
        // Make sure we can present dialogs
        if(!isViewValid()) return

        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE ->  // Yes pressed
                    showReviewRateDialog()

                DialogInterface.BUTTON_NEGATIVE ->  // No pressed
                    showReviewSorryDialog()

                DialogInterface.BUTTON_NEUTRAL ->  // Ask again later
                    onRateLater()
            }
        }

        val alertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(getString(R.string.queue_fragment_your_feedback_is_important_to_us))
                .setMessage(R.string.dialog_review_rate_message_initial)
                .setNegativeButton(getString(R.string.fragment_base_button_no), dialogClickListener)
                .setPositiveButton(getString(R.string.fragment_base_button_yes), dialogClickListener)
                .setNeutralButton(getString(R.string.queue_fragment_later), dialogClickListener)
                .setOnCancelListener(DialogInterface.OnCancelListener { onRateLater() }).create()
        alertDialog.show()
    }

    /**
     * Rate now opens the Play review flow, maybe later defers the prompt, and don't ask again
     * turns prompts off for good.
     */
    private fun showReviewRateDialog() {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE ->  // Yes pressed
                    startReviewActivity()

                DialogInterface.BUTTON_NEGATIVE -> // When in doubt just ask again
                    onRateLater()

                DialogInterface.BUTTON_NEUTRAL ->  // Do not ask again
                    onDoNotAskForRating()
            }
        }
        val alertDialog = MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.dialog_review_header)
                .setMessage(R.string.dialog_review_rate_message)
                .setPositiveButton(getString(R.string.queue_fragment_rate_now), dialogClickListener)
                .setNegativeButton(getString(R.string.queue_fragment_maybe_later), dialogClickListener)
                .setNeutralButton(getString(R.string.don_t_ask_again), dialogClickListener)
                .setOnCancelListener(DialogInterface.OnCancelListener { onRateLater() }).create()
        alertDialog.show()
    }

    private fun registerActivityResults() {
    }

    /*
     * Returns sending progress between 0 and 100
     * */
    override fun getSendingProgress(): Int {
        // Returns 100 when no countdown has ever started. Otherwise it is elapsed time divided by
        // window length, in integer arithmetic. Example: a 4000 ms window with 1000 ms elapsed
        // gives (1000 * 100) / 4000 = 25.
        var nextSendingTime = nextSendingTime
        var initialTimerTime = initialTimerTime

        if(nextSendingTime == null || initialTimerTime == null) {
            return 100
        }

        val currentTime = Date().time
        val duration = (nextSendingTime!! - initialTimerTime!!)

        return (((currentTime - initialTimerTime!!) * 100) / duration).toInt()
    }

    /*
     * Returns remaning sending duration. In case of negative return default value
     * */
    override fun getSendingDuration(): Long {
        // Remaining milliseconds minus 150. A missing or already passed fire time returns the full
        // delay instead. Example: fire time 10000 at now 7000 gives 2850.
        val nextTime = nextSendingTime

        if(nextTime != null) {
            val time = nextTime - Date().time - 150
            if(time > 0) return time
        }

        return ReachConstants.MANUAL_SENDING_DELAY.toLong()
    }

    /**
     * With the extension installed, automation turns on at once. Otherwise a dialog offers the
     * install, and the positive button enables automation before redirecting to the extension.
     */
    override fun onEnableTextAutomation() {
        // If Reach extension app is installed, start using automation
        if(PackageHelper.isExtensionPackageInstalled(requireContext())) {
            enableSmsAutomation()
            updateTextAutomationSuggestionVisibility()
        }
        // Otherwise show dialog that offers installing the extension app
        else {
            val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    enableSmsAutomation()
                    // Redirect user to the Reach Extension app
                    SettingsFragment.navigateToReachExtensionApp(requireContext(), "app_queue")
                    updateTextAutomationSuggestionVisibility()
                }
            }

            // -1 == BUTTON_POSITIVE , -2 == BUTTON_NEGATIVE
            val title = getString(R.string.settings_fragment_text_automation)
            val message = getString(R.string.settings_fragment_text_automation_message)
            val install = getString(R.string.settings_fragment_text_automation_install)
            val cancel = getString(R.string.settings_fragment_text_automation_cancel)
            // The base class dialog gets custom install and cancel labels instead of yes and no.
            showCustomTwoButtonsDialog(dialogClickListener, title, message, install, cancel)
        }
    }

    /**
     * Blocks until the setting is written, so the next updateFirstItemWarnings reads it as
     * enabled.
     */
    private fun enableSmsAutomation() {
        runBlocking {
            val job = launch {
                ReachSettings.setSmsAutomationState(true)
            }
            job.join()
        }
    }

    /**
     * Recomputes the hint on the adapter's current list and redraws only the first card, the one
     * that carries it. An empty list is skipped.
     */
    private fun updateTextAutomationSuggestionVisibility() {
        val itemsList = adapter.items
        if(itemsList.isEmpty()) {
            return
        }
        updateFirstItemWarnings(itemsList)
        adapter.notifyItemChanged(0)
    }

    override fun onCardPauseTapped(cardDataItem: QueueMessageContainer) {
        pauseSending()
    }

    /**
     * Local state is cleared first, so no pending send can fire, and the service is stopped. Then
     * the message and its rows are written as PAUSED on IO, which makes the observer switch the
     * toolbar to the resume button. A missing message row leaves the database unchanged.
     */
    private fun pauseSending() {
        if(timer != null) {
            timer!!.cancel()
            timer = null
        }

        nextManualQueuedMessage = null

        stopSendingService()

        lifecycleScope.launch(Dispatchers.IO) {
            // Set in progress back to paused as user decided to pause sending
            val database = ReachDatabase.getInstance()
            val localMessage = database.messageDao().getById(messageId) ?: return@launch
            database.messageDao().update(MessageHelper.createUpdateObject(localMessage, MessageState.PAUSED))
            database.queueMessageDao().pauseMessages(localMessage.id)
        }
    }

    /**
     * Scans the adapter's current list rather than the database, so it matches what is shown.
     */
    override fun hasFailedItems(): Boolean {
        for (item in adapter.items) {
            if(item.queueMessage.state == MessageState.ERROR)
                return true
        }
        return false
    }

    override fun getSelectedItemsCount(): Int {
        return 0
    }

    override fun shouldPauseSending(): Boolean {
        return false
    }

    /**
     * Reads the error count and the message synchronously. The choice between retry all and retry
     * one is offered only when more than one row failed on a SENT message. Example: three errors
     * on a sent message open the dialog; a single error retries directly.
     */
    override fun onCardRetryTapped(cardDataItem: QueueMessageContainer) {
        // If message has multiple errors, ask user what he wants to do:
        // Retry single one, or it's other's as well
        var errorItemsCount = 0
        var message: Message? = null

        runBlocking {
            val job = launch {
                // If we have more than one error and have sent message
                errorItemsCount =
                    ReachDatabase.getInstance().queueMessageDao().countTotalByState(messageId, MessageState.ERROR)
                message = ReachDatabase.getInstance().messageDao().getById(messageId)
            }
            job.join()
        }

        if (errorItemsCount > 1 && message != null && message!!.state == MessageState.SENT) {
            // The positive button, labelled retry all, resets every failed row; the negative
            // button resets only the tapped row.
            val dialogClickListener = DialogInterface.OnClickListener { dialog, selectedOption ->
                when (selectedOption) {
                    DialogInterface.BUTTON_POSITIVE ->  // Retry all
                        retryAll()

                    DialogInterface.BUTTON_NEGATIVE ->  // Retry only this one
                        retrySingle(cardDataItem.queueMessage.id)
                }
            }

            val header = getString(R.string.fragment_report_retry_header)
            val description = getString(R.string.queue_fragment_failed_messages_description)
            val retryAll = getString(R.string.queue_fragment_retry_all)
            val retryOnly = getString(R.string.queue_fragment_retry)

            showCustomTwoButtonsDialog(dialogClickListener, header, description, retryAll, retryOnly)
        } else {
            // Retry single only
            retrySingle(cardDataItem.queueMessage.id)
        }
    }

    override fun onCardRetryAllTapped(cardDataItem: QueueMessageContainer) {
        showRetryAllDialog()
    }

    /**
     * Needs both a SENT message and a done dialog shown by this instance.
     */
    override fun canHaveDoneButton(): Boolean {
        return message != null && message!!.state == MessageState.SENT && doneDialogShown
    }

    /**
     * Resume requires PAUSED and pause requires IN_PROGRESS; both stay hidden while the done
     * button shows.
     */
    override fun canHaveResumeButton(): Boolean {
        return !canHaveDoneButton() &&
                message != null && message!!.state == MessageState.PAUSED
    }

    override fun canHavePauseButton(): Boolean {
        return !canHaveDoneButton() &&
                message != null && message!!.state == MessageState.IN_PROGRESS
    }

    override fun onMenuOptionsDone() {
        findNavController().popBackStack()
    }

    override fun onMenuOptionPause() {
        pauseSending()
    }

    /**
     * No desired id is passed, so the first manual row goes through the timer rather than being
     * sent at once.
     */
    override fun onMenuOptionsResume() {
        resumeAndPrepareNextQueueMessage()
    }

    /**
     * The current pick; it is null when nothing has been chosen or after a pause.
     */
    override fun getNextQueuedMessage(): QueueMessage? {
        return nextManualQueuedMessage
    }
}
