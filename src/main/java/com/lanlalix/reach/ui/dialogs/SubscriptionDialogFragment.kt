/*
 * Shows a subscription offer dialog with monthly and annual purchase buttons, a restore button and
 * a retry path for loading prices. On creation it binds the layout, restores a saved message and
 * loading flag, reapplies the state kept in the companion object, then asks the subscription
 * provider for products and fills in button prices when they arrive. Purchases and restores are
 * passed to the host activity, which must implement ISubscriptionDialogListener. The companion's
 * show methods record a state and forward it to the most recently constructed instance, and
 * onResume reapplies that state, so a rebuilt dialog shows the last recorded outcome.
 */
package com.lanlalix.reach.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.Button

import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionDialogListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionInformationListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPostAction
import com.lanlalix.reach.core.subscription.models.SubscriptionProduct
import com.lanlalix.reach.databinding.DialogSubscriptionBinding
import com.lanlalix.reach.helpers.LogHelper

/**
 * postAction runs at most once, on the first showSubscribed call made while a view is bound. A
 * non-empty message is shown above the buttons and survives recreation through the saved bundle.
 */
class SubscriptionDialogFragment (private var postAction: ISubscriptionPostAction? = null, var message: String = "") : DialogFragment() {

    /**
     * Null until onCreateDialog binds the view. Every UI-state method checks it and does nothing
     * while it is null.
     */
    private var _dialogViewBinding: DialogSubscriptionBinding? = null

    companion object {
        const val TAG      = "SubscriptionDialogFragment"
        /**
         * Kept in the companion, so one value is shared by all instances and outlives any single
         * fragment. None leaves the UI as it was built.
         */
        private var state = SubscriptionState.None;
        fun showError() {
            state = SubscriptionState.Error
            instance?.showError()
        }
        fun showSubscribed() {
            state = SubscriptionState.Subscribed
            instance?.showSubscribed()
        }
        fun showInitial() {
            state = SubscriptionState.Initial
            instance?.showInitial()
        }
        fun resetState() {
            state = SubscriptionState.None
        }
        fun setBillingState() {
            state = SubscriptionState.Billing
        }
        /**
         * Holds only the last constructed fragment, so the companion's show methods reach that one
         * and no earlier instance.
         */
        private var instance: SubscriptionDialogFragment? = null
    }

    init {
        // Each construction overwrites instance, including the fresh fragment built when the
        // dialog is recreated.
        instance = this;
    }

    /**
     * Bundle keys for the message and for whether the purchase progress bar was visible.
     */
    private val stateMessage = "message";
    private val stateType = "state-type";

    /**
     * Billing has no view of its own; updateUiAccordingState shows it the same way as Error.
     */
    enum class SubscriptionState {
        Error,
        Subscribed,
        Initial,
        Billing,
        None
    }

    private fun loadSubscriptionInformation(dialogViewBinding: DialogSubscriptionBinding) {

        // Both buttons show a loading subtitle until prices arrive or the request ends with an
        // empty list.
        setButtonText(dialogViewBinding.btnSubscribeMonthly, getString(R.string.dialog_fragment_monthly_subscription), getString(R.string.settings_fragment_loading))
        setButtonText(dialogViewBinding.btnSubscribeAnnual, getString(R.string.dialog_fragment_annual_subscription), getString(R.string.settings_fragment_loading))

        // Obtain subscription details from the subscription provider.
        SubscriptionFactory.getSubscriptionProvider().getSubscriptions(requireContext(), object: ISubscriptionInformationListener {
            override fun onGetSubscriptionDetails(subscriptions: List<SubscriptionProduct>) {
                LogHelper.debugLog("loadSubscriptionInformation()::onGetSubscriptionDetail()")
                // linearLayoutLoader is the price-loading indicator. It is separate from
                // myProgressBarSubscribe, which covers a purchase or restore in progress.
                dialogViewBinding.linearLayoutLoader.visibility = View.GONE

                // An empty list is treated as a failure and shows the error layout, whose retry
                // button starts the request again.
                if (subscriptions.isNotEmpty()) {
                    LogHelper.debugLog("loadSubscriptionInformation() >> details loaded")
                    dialogViewBinding.linearLayoutError.visibility = View.GONE
                    dialogViewBinding.linearLayoutSubscription.visibility = View.VISIBLE

                    setSubscriptionPriceInformation(dialogViewBinding, subscriptions)
                }
                else {
                    LogHelper.debugLog("loadSubscriptionInformation() >> no details provided")
                    dialogViewBinding.linearLayoutSubscription.visibility = View.GONE
                    dialogViewBinding.linearLayoutError.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Failing here at attach time means the cast in onCreateDialog cannot fail later.
        if (activity !is ISubscriptionDialogListener) {
            throw ClassCastException((activity.toString() + " must implement ISubscriptionDialogListener"));
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val view = View.inflate(context, R.layout.dialog_subscription, null)

        val dialogViewBinding = DialogSubscriptionBinding.bind(view);
        _dialogViewBinding = dialogViewBinding;
        val activity= requireActivity() as ISubscriptionDialogListener

        // Restores values saved by onSaveInstanceState. A message saved as empty stays hidden.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(stateMessage)) {
                message = savedInstanceState.getString(stateMessage, "")
            }
            if (savedInstanceState.containsKey(stateType)) {
                if (savedInstanceState.getBoolean(stateType)) {
                    // The binding was assigned just above, so this call takes effect.
                    // updateUiAccordingState below hides the loader again if the state is
                    // Subscribed, Error, Billing or Initial.
                    showLoader()
                }
            }
        }

        if (message.isNotEmpty()) {
            dialogViewBinding.textViewMessage.visibility = View.VISIBLE;
            dialogViewBinding.textViewMessage.text = message;
        }

        // Returns the dialog to the price-loading view before requesting products again.
        dialogViewBinding.btnRetry.setOnClickListener {
            dialogViewBinding.linearLayoutError.visibility = View.GONE
            dialogViewBinding.linearLayoutSubscription.visibility = View.GONE
            dialogViewBinding.linearLayoutLoader.visibility = View.VISIBLE

            loadSubscriptionInformation(dialogViewBinding)
        }

        // The loader hides the buttons, and they stay hidden until showError or showInitial brings
        // them back.
        dialogViewBinding.btnSubscribeMonthly.setOnClickListener {
            showLoader()
            activity.subscribe(SubscriptionFactory.getSubscriptionProvider().getMonthlySubscriptionId())

            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            firebaseAnalytics.logEvent("tap_subscribe_monthly", ReachSettings.getAnalyticsBundle())
        }

        dialogViewBinding.btnSubscribeAnnual.setOnClickListener {
            showLoader()
            activity.subscribe(SubscriptionFactory.getSubscriptionProvider().getAnnualSubscriptionId())

            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            firebaseAnalytics.logEvent("tap_subscribe_annual", ReachSettings.getAnalyticsBundle())
        }

        // Same loader pattern as the purchase buttons, but the activity is asked to refresh the
        // existing subscription instead of buying one.
        dialogViewBinding.btnRestoreSubscription.setOnClickListener {
            showLoader()
            activity.updateSubscription()
        }

        // Runs before prices load, so a recorded outcome is shown at once. Only the price layouts
        // change when the products arrive.
        updateUiAccordingState()

        loadSubscriptionInformation(dialogViewBinding)

        // A null listener on the negative button means it only dismisses the dialog.
        return MaterialAlertDialogBuilder(context)
            .setTitle(R.string.dialog_subscription_header)
            .setView(view)
            .setNegativeButton(getString(R.string.dialogs_close), null)
            .create()
    }

    /**
     * Each price is inserted into a localized template and becomes the button subtitle under the
     * plan title.
     */
    fun setSubscriptionPriceInformation(dialogViewBinding: DialogSubscriptionBinding, subscriptions: List<SubscriptionProduct>) {
        val monthlyPrice = getString(R.string.subscription_price_monthly, getMonthlyPrice(subscriptions))
        setButtonText(dialogViewBinding.btnSubscribeMonthly, getString(R.string.dialog_fragment_monthly_subscription), monthlyPrice)

        val annualPrice = getString(R.string.subscription_price_annual, getAnnualPrice(subscriptions))
        setButtonText(dialogViewBinding.btnSubscribeAnnual, getString(R.string.dialog_fragment_annual_subscription), annualPrice)
    }

    private fun getMonthlyPrice(subscriptions: List<SubscriptionProduct>): String {
        return getPrice(SubscriptionFactory.getSubscriptionProvider().getMonthlySubscriptionId(), subscriptions);
    }

    private fun getAnnualPrice(subscriptions: List<SubscriptionProduct>): String {
        return getPrice(SubscriptionFactory.getSubscriptionProvider().getAnnualSubscriptionId(), subscriptions);
    }

    /**
     * The first product whose id matches is used. If the provider returned no such id, an empty
     * string is inserted into the template.
     */
    private fun getPrice(productId: String, subscriptions: List<SubscriptionProduct>): String {
        val product = subscriptions.find { sp -> sp.productId == productId };
        return product?.formattedPrice ?: "";
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(stateMessage, message);
        // True only while the purchase progress bar is visible, so a recreated dialog comes back
        // with the loader showing.
        outState.putBoolean(stateType, isLoading());
    }

    private fun isLoading() : Boolean {
        return _dialogViewBinding?.myProgressBarSubscribe?.visibility == View.VISIBLE;
    }

    /**
     * Replaces the buttons and any error text with the purchase progress bar.
     */
    private fun showLoader() {
        _dialogViewBinding?.let {
            it.textViewError.visibility = View.GONE;
            it.linearLayoutSubscribeButtons.visibility = View.GONE;
            it.myProgressBarSubscribe.visibility = View.VISIBLE;
        }
    }

    /**
     * Shows the error text and brings the buttons back so the user can try again.
     */
    fun showError() {
        LogHelper.debugLog("SubscriptionDialogFragment::showError()");
        _dialogViewBinding?.let {
            it.textViewError.visibility = View.VISIBLE;
            it.linearLayoutSubscribeButtons.visibility = View.VISIBLE;
            it.myProgressBarSubscribe.visibility = View.GONE;
        }
    }

    fun showSubscribed() {
        _dialogViewBinding?.let {
            it.textViewError.visibility = View.GONE;
            it.textViewSubscribed.visibility = View.VISIBLE;
            it.linearLayoutSubscribeButtons.visibility = View.GONE;
            it.myProgressBarSubscribe.visibility = View.GONE;

            // postAction is cleared before it runs, so repeat calls from onResume or the companion
            // cannot run it twice.
            if (postAction != null) {
                val action = postAction
                postAction = null
                action!!.completeProcessing(requireContext())
            }
        }
    }

    fun showInitial() {
        LogHelper.debugLog("SubscriptionDialogFragment::showInitial()");

        _dialogViewBinding?.let {
            it.linearLayoutSubscribeButtons.visibility = View.VISIBLE;
            it.myProgressBarSubscribe.visibility = View.GONE;
        }
    }

    /**
     * Builds a two-line label whose second line is drawn at 80% size. For example, title "Monthly"
     * (7) and subtitle "Loading" (7) give "Monthly\nLoading", 15 characters, with the span over 7
     * to 15.
     */
    private fun setButtonText(button: Button, title: String, subTitle: String) {
        val customSizeFactor = 0.8f

        val firstWordLength = title.length
        val secondWordLength = subTitle.length

        val str = """
            $title
            $subTitle
            """

        // trimIndent drops the blank first and last lines and the shared indentation, leaving
        // exactly title, a newline, then subTitle.
        val text: Spannable = SpannableString(str.trimIndent())
        // The span starts at the newline after the title and ends at the end of the string, which
        // accounts for the +1.
        text.setSpan(RelativeSizeSpan(customSizeFactor),
            firstWordLength,
            firstWordLength + secondWordLength + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        button.text = text
    }

    override fun onResume() {
        super.onResume();
        updateUiAccordingState();
    }

    /**
     * Called from onCreateDialog and onResume to replay the shared state. None falls through to
     * the empty branch and changes nothing.
     */
    private fun updateUiAccordingState() {
        when (state) {
            SubscriptionState.Subscribed -> showSubscribed();
            SubscriptionState.Error -> showError();
            SubscriptionState.Billing -> showError();
            SubscriptionState.Initial -> showInitial();
            else -> {

            }
        }
    }
}
