/*
 * Binds one message card in a list: it picks the subject and body text, a relative or dated time
 * label, a status text and color for the message state, and which action buttons show, and it
 * forwards taps to the card listener. configureWith is called each time the holder is reused, and
 * it stores the container that the click listeners and background callbacks read. For in-progress
 * and sent messages it starts IO coroutines in the fragment's lifecycle scope that query the queue
 * DAO. It then posts the results to the main looper and drops them if the holder has been rebound
 * to another container meanwhile.
 */
package com.lanlalix.reach.ui.holders

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageContainer
import com.lanlalix.reach.core.listeners.ICardMessagesEventListener
import com.lanlalix.reach.databinding.ItemMessageBinding
import com.lanlalix.reach.helpers.TemplateHelper
import com.lanlalix.reach.library.core.extensions.ContentExtension
import com.lanlalix.reach.ui.fragments.interfaces.IMessagesFragment

import java.text.DateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessagesViewHolder(itemView: View, private val cardEventListener: ICardMessagesEventListener<MessageContainer>, private val fragment: IMessagesFragment) : BaseViewHolder<ItemMessageBinding>(itemView) {

    /**
     * Holds the container currently bound. It stays null until the first configureWith, so taps
     * before then do nothing. Async callbacks compare against it by reference to detect stale
     * results.
     */
    private var _messageContainer: MessageContainer? = null
    internal val context: Context = itemView.context
    private val minuteInSeconds: Int = 60
    private val hourInSeconds: Int = 60 * minuteInSeconds
    private val dayInSeconds: Int = 24 * hourInSeconds
    private val weekInSeconds: Int = 7 * dayInSeconds
    /**
     * A month is taken as 30 days, which is 2,592,000 seconds. Past this age the card shows an
     * absolute date instead of a relative label.
     */
    private val monthInSeconds: Int = 30 * dayInSeconds

    init {
        binding = ItemMessageBinding.bind(itemView)

        // The listeners are attached once and read the mutable field at tap time, so they follow
        // every rebind without being reattached.
        itemView.setOnClickListener { _messageContainer?.let { cardEventListener.onCardTapped(_messageContainer!!) } }
        itemView.setOnLongClickListener {
            _messageContainer?.let {
                // This runs before the listener, so any change it makes to the container is
                // already in place when onCardLongTapped sees it.
                _messageContainer!!.setCheckedByClick()
                cardEventListener.onCardLongTapped(_messageContainer!!)
            }
            // Returning true consumes the long press, so Android does not also deliver a regular
            // click for the same gesture.
            true
        }
        binding.btnReport.setOnClickListener { _messageContainer?.let { cardEventListener.onReportTapped(_messageContainer!!) } }
        binding.btnResume.setOnClickListener { _messageContainer?.let { cardEventListener.onResumeTapped(_messageContainer!!) } }
    }

    fun configureWith(messageContainer: MessageContainer) {
        resetAnimations()
        _messageContainer = messageContainer

        val message = messageContainer.getMessage()

        var subject = TemplateHelper.transformIntoLocalizedMessage(context, message.subject)
        var body = TemplateHelper.transformIntoLocalizedMessage(context, message.message)

        // When the subject resolves to empty, the body is moved into the subject view and the body
        // view is cleared. A body-only message therefore still fills the subject line.
        if (subject.isEmpty()) {
            subject = body
            body = ""
        }

        configureTextView(binding.textViewMessage, body)
        configureTextView(binding.textViewSubject, subject)
        configureMessageStatus(messageContainer)
        configureTimeDescription(binding.textViewTimeDescription, message)
        configureSelection(messageContainer, itemView, null)

        // Both the bold and the normal case are set explicitly because a recycled view keeps the
        // typeface of its previous binding.
        val typeface: Int = if (message.state == MessageState.DRAFT) Typeface.BOLD else Typeface.NORMAL

        binding.textViewSubject.setTypeface(null, typeface)
        binding.textViewMessage.setTypeface(null, typeface)
    }

    private fun configureTimeDescription(textViewTimeDescription: TextView, message: Message) {
        // The millisecond difference is converted to whole seconds. A negative age, from a
        // timestamp later than the device clock, is clamped to 0 and shows as "now".
        var timeAgoSeconds = (Date().time - message.updatedAt.time) / 1000
        if (timeAgoSeconds < 0) timeAgoSeconds = 0

        val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())

        // The comparison is strictly greater, so exactly 2,592,000 seconds still goes to
        // getHumanString and lands in its months branch as 1.
        textViewTimeDescription.text = if (timeAgoSeconds > monthInSeconds) {
            dateFormat.format(message.updatedAt)
        } else {
            getHumanString(timeAgoSeconds)
        }
    }

    /**
     * Picks the first range the age falls below and integer-divides by that unit. For example,
     * 5,400 s is under a day but at least an hour, giving 5400 / 3600 = 1 hour. Likewise 1,728,000
     * s (20 days) falls in the weeks range, giving 2.
     */
    private fun getHumanString(agoPeriod: Long): String {
        return if (agoPeriod == 0L) {
            context.getString(R.string.messages_card_item_time_status_now)
        } else if (agoPeriod < minuteInSeconds) {
            context.getString(R.string.messages_card_item_time_status_seconds, agoPeriod)
        } else if (agoPeriod < hourInSeconds) {
            context.getString(R.string.messages_card_item_time_status_minutes, (agoPeriod / minuteInSeconds))
        } else if (agoPeriod < dayInSeconds) {
            context.getString(R.string.messages_card_item_time_status_hours, (agoPeriod / hourInSeconds))
        } else if (agoPeriod < weekInSeconds) {
            context.getString(R.string.messages_card_item_time_status_days, (agoPeriod / dayInSeconds))
        } else if (agoPeriod < monthInSeconds) {
            context.getString(R.string.messages_card_item_time_status_weeks, (agoPeriod / weekInSeconds))
        } else {
            context.getString(R.string.messages_card_item_time_status_months, (agoPeriod / monthInSeconds))
        }
    }

    /**
     * Writes only when the shown text differs from status, so repeated binds and async refreshes
     * with the same text skip the assignment.
     */
    internal fun setMessageStatus(status: String?) {
        if (binding.textViewStatus.text != status) {
            binding.textViewStatus.text = status
        }
    }

    private fun configureMessageStatus(messageContainer: MessageContainer) {

        val reachDatabase = ReachDatabase.getInstance()
        val message = messageContainer.getMessage()
        val status: String?

        when (message.state) {
            // The container's cached counts are shown at once, and then a DAO query refreshes them
            // in the background.
            MessageState.IN_PROGRESS, MessageState.IN_PROGRESS_SENDING -> {
                status = context.getString(R.string.messages_card_item_status_in_progress, messageContainer.progressSentTotal, messageContainer.progressTotal)
                setMessageStatus(status)

                fragment.getLifecycleScope().launch(Dispatchers.IO) {
                    val progressStats = reachDatabase.queueMessageDao().getProgressStats(message.id)

                    Handler(Looper.getMainLooper()).post {
                        // The holder may have been rebound while the query ran. The reference
                        // check makes sure only the container that started the query updates these
                        // views.
                        if (_messageContainer !== messageContainer) return@post
                        val statusUpdate = context.getString(R.string.messages_card_item_status_in_progress, progressStats.sentTotal, progressStats.total)
                        setMessageStatus(statusUpdate)
                    }

                    // The fresh counts are saved on the container, so a later bind of the same
                    // container starts from these numbers before its own query returns.
                    messageContainer.progressSentTotal = progressStats.sentTotal
                    messageContainer.progressTotal = progressStats.total
                }

                // Color and button visibility are set synchronously; only the status text is
                // updated asynchronously.
                setMessageStatusColorFromAttribute(R.attr.colorMessageInProgress)
                binding.btnReport.visibility = View.GONE
                binding.btnResume.visibility = View.GONE
            }
            MessageState.DRAFT -> {
                status = context.getString(R.string.messages_card_item_status_draft)
                setMessageStatus(status)

                setMessageStatusColorFromAttribute(R.attr.colorMessageDraft)
                binding.btnReport.visibility = View.GONE
                binding.btnResume.visibility = View.GONE
            }
            MessageState.SENT -> {
                status = context.getString(R.string.messages_card_item_status_sent)
                setMessageStatus(status)
                setMessageStatusColorFromAttribute(R.attr.colorMessageSent)

                // A sent message first gets the sent text and color. Only a positive error count
                // switches it to the sent-with-errors text and color, and a count of zero leaves
                // it unchanged.
                binding.btnReport.visibility = View.VISIBLE
                binding.btnResume.visibility = View.GONE

                fragment.getLifecycleScope().launch(Dispatchers.IO) {
                    val errorMessagesCount = reachDatabase.queueMessageDao().countErrorMessages(message.id)
                    if (errorMessagesCount > 0) {
                        Handler(Looper.getMainLooper()).post {
                            if (_messageContainer !== messageContainer) return@post
                            val errorStatus = context.getString(R.string.messages_card_item_status_sent_with_errors)
                            setMessageStatus(errorStatus)
                            setMessageStatusColorFromAttribute(R.attr.colorMessageSentWithErrors)
                        }
                    }
                }
            }
            MessageState.SCHEDULED -> {
                status = context.getString(R.string.messages_card_item_status_scheduled)
                setMessageStatus(status)
                setMessageStatusColorFromAttribute(R.attr.colorMessageScheduled)
                binding.btnReport.visibility = View.GONE
                binding.btnResume.visibility = View.GONE
            }
            MessageState.PAUSED -> {
                status = context.getString(R.string.messages_card_item_status_paused)
                setMessageStatus(status)
                setMessageStatusColorFromAttribute(R.attr.colorMessagePaused)
                binding.btnReport.visibility = View.GONE
                // Paused is the only state that shows the resume button.
                binding.btnResume.visibility = View.VISIBLE
            }
            else -> {
                // Other states only hide both buttons; the status text and color are not set here.
                binding.btnReport.visibility = View.GONE
                binding.btnResume.visibility = View.GONE
            }
        }
    }

    /**
     * The theme attribute is resolved to a color through ContentExtension's getColorFromAttr.
     * Inside with, this refers to ContentExtension, so the holder's context is reached through the
     * qualified this@MessagesViewHolder.
     */
    internal fun setMessageStatusColorFromAttribute(attribute: Int) {
        with(ContentExtension) {
            binding.textViewStatus.setTextColor(this@MessagesViewHolder.context.getColorFromAttr(attribute))
        }
    }
}
