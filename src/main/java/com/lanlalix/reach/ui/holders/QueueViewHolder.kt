/*
 * Binds one queue card in a list. The init block wires each button to the card event listener or
 * to the queue fragment, and configureWith redraws the card for a QueueMessageContainer. Which
 * views show is worked out from the message state and from whether the message equals the
 * fragment's next queued message. configureWith must run before any button is tapped, because the
 * click lambdas read the lateinit container.
 */
package com.lanlalix.reach.ui.holders

import android.animation.ObjectAnimator
import android.view.View
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.enums.MessageState
import com.lanlalix.reach.core.database.models.QueueMessageContainer
import com.lanlalix.reach.core.listeners.ICardQueueEventListener
import com.lanlalix.reach.databinding.ItemQueueBinding
import com.lanlalix.reach.helpers.MessageHelper
import com.lanlalix.reach.helpers.NameHelper
import com.lanlalix.reach.library.core.helpers.PackageHelper
import com.lanlalix.reach.ui.fragments.interfaces.IQueueFragment

class QueueViewHolder(itemView: View, val cardEventListener: ICardQueueEventListener<QueueMessageContainer>,
    val fragment: IQueueFragment
) : BaseViewHolder<ItemQueueBinding>(itemView) {
    /**
     * Set by configureWith. Every click handler reads it, so a tap always refers to the message
     * most recently bound to this holder.
     */
    private lateinit var _queueMessageContainer: QueueMessageContainer

    /**
     * Keeps the pause-ring animator started for the current message so that the next bind can
     * cancel it.
     */
    private var _progressAnimation: ObjectAnimator? = null

    init {
        binding = ItemQueueBinding.bind(itemView)

        binding.btnSendMessages.setOnClickListener {
            cardEventListener.onCardSendTapped(_queueMessageContainer)
        }

        binding.btnPause.setOnClickListener {
            cardEventListener.onCardPauseTapped(_queueMessageContainer)
        }

        binding.btnRetry.setOnClickListener {
            cardEventListener.onCardRetryTapped(_queueMessageContainer)
        }

        binding.btnRetryAllMessages.setOnClickListener {
            cardEventListener.onCardRetryAllTapped(_queueMessageContainer)
        }

        binding.btnOpenReachExtension.setOnClickListener {
            val context = itemView.context

            // The extension opens only when its package is installed and a launch intent resolves;
            // otherwise the tap does nothing.
            if (PackageHelper.isExtensionPackageInstalled(context)) {
                val intent = PackageHelper.getExtensionLaunchIntent(context)

                if (intent != null) {
                    context.startActivity(intent)
                }
            }
        }

        binding.btnEnableTextAutomation.setOnClickListener {
            fragment.onEnableTextAutomation()
        }
    }

    fun configureWith(queueMessageContainer: QueueMessageContainer) {
        // The holder is reused for other messages, so earlier animations are stopped before
        // rebinding; otherwise an old ring would keep filling on a new card.
        super.resetAnimations()
        _progressAnimation?.cancel()
        _progressAnimation = null
        _queueMessageContainer = queueMessageContainer

        // reset buttons
        binding.btnRetry.visibility = View.GONE
        // Only the branches below ever show these two buttons, so they are hidden first; the other
        // views get an explicit else branch.
        binding.btnOpenReachExtension.visibility = View.GONE

        val queueMessage = queueMessageContainer.queueMessage
        val currentQueuedMessage = fragment.getNextQueuedMessage()

        val titleToDisplay = NameHelper.getFullName(queueMessage.firstName, queueMessage.lastName)
        val context = itemView.context

        binding.textViewErrorMessage.visibility = if(queueMessage.state == MessageState.ERROR) View.VISIBLE else View.GONE

        // Passed in the same slot that takes the no-name and empty placeholders above; for any
        // state other than ERROR it is an empty string.
        val textToSetErrorMessage = if(queueMessage.state == MessageState.ERROR)
            "This message has not been sent due to errors."
        else ""

        configureTextView(
            binding.textViewName,
            titleToDisplay,
            context.getString(R.string.base_card_item_text_no_name),
        )
        configureTextView(
            binding.textViewDestination,
            queueMessage.getDestinationDetails(context),
            context.getString(R.string.base_card_item_text_empty)
        )
        configureTextView(binding.textViewErrorMessage, queueMessage.errorMessage,
            textToSetErrorMessage)
        configureImageView(binding.imageView, null, titleToDisplay)

        // SENT and not current shows the sent tick. ERROR shows the retry button with no icon.
        // IN_PROGRESS and not current shows the queued icon. Every other case, including the
        // current message, shows no icon.
        if(queueMessage.state == MessageState.SENT && currentQueuedMessage != queueMessage) {
            binding.imageViewStatus.visibility = View.VISIBLE
            binding.imageViewStatus.setImageResource(R.drawable.ic_baseline_sent_good)
        }
        else if(queueMessage.state == MessageState.ERROR){
            binding.imageViewStatus.visibility = View.GONE
            binding.btnRetry.visibility = View.VISIBLE
        }
        else if(queueMessage.state == MessageState.IN_PROGRESS
            && currentQueuedMessage != queueMessage) {
            binding.imageViewStatus.visibility = View.VISIBLE
            binding.imageViewStatus.setImageResource(R.drawable.ic_baseline_queued)
        }
        else {
            binding.imageViewStatus.visibility = View.GONE
        }

        // display pause button
        if(queueMessage == currentQueuedMessage && queueMessage.state == MessageState.IN_PROGRESS) {
            binding.frameLayoutPause.visibility = View.VISIBLE
            // With a single target value the animator starts from the current progress. For
            // example, progress 40 with a duration of 3000 ms fills the remaining 60 in 3 s.
            binding.progressBtnPause.progress = fragment.getSendingProgress()

            val animation =
                ObjectAnimator.ofInt(binding.progressBtnPause, "progress", 100)
                    .apply {
                        duration = fragment.getSendingDuration()
                    }
            animation?.start()
            _progressAnimation = animation
        }
        else binding.frameLayoutPause.visibility = View.GONE

        // display sending progress button
        if(queueMessage.state == MessageState.IN_PROGRESS_SENDING
            || queueMessage.state == MessageState.SENT && currentQueuedMessage == queueMessage) {
            // Shown for any IN_PROGRESS_SENDING card, or for a SENT message that is still current,
            // because && binds tighter than ||.
            binding.frameLayoutProgressSending.visibility = View.VISIBLE
        }
        else binding.frameLayoutProgressSending.visibility = View.GONE

        // display correct text on send button depending on the service
        if(queueMessage.state == MessageState.PAUSED
            && currentQueuedMessage == null) {
            // Offered only for a PAUSED message while the fragment has no current queued message.
            binding.btnSendMessages.visibility = View.VISIBLE

            val destinationsLeft =
                MessageHelper.getManualDestinations(queueMessage.messageId)

            // set button text to send
            if(destinationsLeft.contains(queueMessage.destinationType))
                // SEND when this message's destination type is still among the manual destinations
                // for its messageId; otherwise RESUME.
                binding.btnSendMessages.text = "SEND"
            // set button text to resume
            else binding.btnSendMessages.text = "RESUME"
        }
        else binding.btnSendMessages.visibility = View.GONE

        // set the total number of failed messages for the group
        if(queueMessageContainer.errorsTotal > 0) {
            binding.linearLayoutFailedInformation.visibility = View.VISIBLE
            // errorsTotal both picks the plural form and fills the number in, so 1 and 3 give
            // different wording.
            binding.textViewFailedInformation.text = itemView.context.resources
                .getQuantityString(
                    R.plurals.fragment_queue_failed_information,
                    queueMessageContainer.errorsTotal,
                    queueMessageContainer.errorsTotal
                )
        }
        else binding.linearLayoutFailedInformation.visibility = View.GONE

        // display open reach extension button (when SMS has to be sent from the extension)
        if(queueMessage.state == MessageState.ERROR) {
            // The error text is lowercased so the phrase matches in any case; the button also
            // needs the extension to be installed.
            val errorMessageLower = queueMessage.errorMessage.lowercase()

            if(errorMessageLower.contains("open reach extension app")
                && PackageHelper.isExtensionPackageInstalled(context)) {
                binding.btnOpenReachExtension.visibility = View.VISIBLE
            }
        }

        // setup text automation suggestion layout
        binding.linearLayoutTextAutomation.visibility = if(queueMessageContainer.showTextAutomationSuggestion)
            View.VISIBLE else View.GONE
    }
}
