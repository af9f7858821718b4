/*
 * Base class for the app's screens. It holds the view binding between onViewCreated and
 * onDestroyView. It saves and restores RecyclerView scroll state in a view model shared across the
 * navigation graph, and it drives a shared selection action mode from updateSelection. It wraps
 * the contacts, SMS and phone-state permission requests with explanation dialogs, runs CSV export
 * and import through document pickers or a server download, loads web pages with a retry layout,
 * and shifts the main activity's floating buttons away from the last list item. The register*
 * methods must run before the fragment reaches STARTED, as registerForActivityResult requires;
 * onCreate registers the backup import launcher itself. Subclasses supply the item counts and
 * override the many empty hooks they need.
 */
package com.lanlalix.reach.ui.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.PermissionChecker
import androidx.core.view.MenuProvider
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlalix.reach.MainActivity
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.listeners.IOptionsMenuListener
import com.lanlalix.reach.core.menus.OptionsMenuProvider
import com.lanlalix.reach.core.server.ReachServer
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPostAction
import com.lanlalix.reach.core.swipes.BaseSwipeCallback
import com.lanlalix.reach.core.swipes.SwipeSortingCallback
import com.lanlalix.reach.core.views.models.FreeVersionLimitationTypes
import com.lanlalix.reach.core.views.models.ViewBaseModel
import com.lanlalix.reach.core.views.models.ViewFragmentItem
import com.lanlalix.reach.databinding.DialogImportCsvBinding
import com.lanlalix.reach.databinding.DialogImportCsvPcMacBinding
import com.lanlalix.reach.databinding.DialogLicenseBinding
import com.lanlalix.reach.databinding.PartFragmentHelpBinding
import com.lanlalix.reach.helpers.BackupHelper
import com.lanlalix.reach.helpers.DialogHelper
import com.lanlalix.reach.helpers.PhoneLineHelper
import com.lanlalix.reach.helpers.UpdateHelper
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.library.core.exceptions.InvalidRequestException
import com.lanlalix.reach.library.core.service.ReachServiceProvider
import com.lanlalix.reach.services.SendingService
import com.lanlalix.reach.ui.controls.EmptyRecyclerView
import com.lanlalix.reach.ui.drawables.CurveDrawable
import com.lanlalix.reach.ui.fragments.interfaces.IBaseFragment
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The layout id goes to Fragment's constructor, which inflates it. Nothing here creates the
 * binding, so a subclass must assign binding before any code reads it.
 */
abstract class BaseFragment<B : ViewBinding>(resource: Int) : Fragment(resource),
    IOptionsMenuListener, IBaseFragment {
    /**
     * Root view saved in onViewCreated, so removeHelpObjects can reach its ViewTreeObserver. It is
     * cleared in onDestroyView.
     */
    private var _view: View? = null
    /**
     * Lets restoreState act only once per visible cycle. onCreate, onViewCreated and onPause all
     * clear it.
     */
    private var isStateRestored = false
    /**
     * Backing field that onDestroyView nulls. The binding getter applies !! to it, so reading
     * binding before assignment or after the view is destroyed throws NullPointerException.
     */
    private var _binding: B? = null
    internal var binding: B
        get() = _binding!!
        set(value) {
            _binding = value
        }

    /**
     * Use this from callbacks that can arrive after the view is gone: it returns null instead of
     * throwing.
     */
    protected fun getSafeBinding(): B? = if(isViewValid()) _binding else null

    /**
     * True only while the fragment is attached and a binding is assigned. The scroll listener uses
     * it to ignore late events.
     */
    internal fun isViewValid(): Boolean = isAdded && _binding != null
    /**
     * Set on every onResume where shouldPauseSending is true, from the count that
     * pauseWithInProgressState returns. Subclasses can read it afterwards.
     */
    protected var lastTotalChangedMessages = 0
    /**
     * Filled lazily by getInputMethodManager and dropped in onDestroyView, so a new view gets a
     * fresh lookup.
     */
    private var _inputMethodManager: InputMethodManager? = null
    /**
     * Scoped to the R.id.navigation graph, so one ViewBaseModel and its map are shared by every
     * fragment in that graph and outlive this fragment's view.
     */
    private val viewBaseModel: ViewBaseModel by navGraphViewModels(R.id.navigation)
    /**
     * Assigned in onViewCreated. onDestroyView reads it, so a subclass that overrides
     * onViewCreated without calling super makes onDestroyView throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var _onBackPressedCallback: OnBackPressedCallback
    /**
     * The one loading dialog. showLoadingDialog dismisses any earlier dialog before it replaces
     * it.
     */
    private var _loadingAlertDialog: AlertDialog? = null
    /**
     * This is assigned from inside the listener's own onGlobalLayout, not when the listener is
     * added. removeHelpObjects therefore detaches it only after it has run at least once.
     */
    private var _globalLayoutListener: OnGlobalLayoutListener? = null
    /**
     * Set when the main frame fails to load and cleared when the next page starts. While it is
     * true, onPageFinished keeps the content hidden so the retry layout stays in view.
     */
    private var _hasWebError = false
    /**
     * onDestroyView sets this and onViewCreated clears it. It gates every WebView callback.
     */
    private var _destroyed = false
    /**
     * Kept so that a repeated request dismisses the previous phone-state dialog instead of
     * stacking a second one.
     */
    private var _readPhoneStatePermissionAlertDialog: AlertDialog? = null

    /**
     * Clearing the flag lets restoreState act again the next time the list is populated.
     */
    override fun onPause() {
        super.onPause()
        isStateRestored = false
    }

    /**
     * Restores the saved scroll state only when three things hold: the stored loadedId equals the
     * one passed in, forceToTop is false, and the stored itemCount is null or equal to
     * getItemsCount(). After that it scrolls to the selected item if that item is outside the
     * saved visible window. The flag is set before the null check, so a null layoutManager still
     * uses up this cycle's single attempt.
     */
    internal fun restoreState(layoutManager: RecyclerView.LayoutManager?, loadedId: Long?) {
        lateinit var viewItem: ViewFragmentItem
        if(!isStateRestored){
            isStateRestored = true
            viewItem = getViewModelItem()
            if(layoutManager != null) {
                // A different loadedId means another data set is loaded, and its saved offsets
                // would point at unrelated rows.
                if(viewItem.loadedId == loadedId && !viewItem.forceToTop) {
                    // A changed item count means the saved offset may land on different rows, so
                    // the saved state is skipped.
                    if(viewItem.itemCount == null || viewItem.itemCount == getItemsCount()) {
                        viewItem.state?.let{
                            layoutManager.onRestoreInstanceState(it)
                        }
                    }
                }
                // Runs even when the scroll state above was skipped, so a selected item can still
                // be brought into view in a list that has changed.
                if(!viewItem.forceToTop && viewItem.selectedId != null) {
                    viewItem.selectedId?.also{
                        // The default getItemPositionById returns -1, so this step does nothing
                        // unless a subclass maps ids to positions.
                        val position = getItemPositionById(it)
                        if(position >= 0) {
                            val firstVisiblePosition = viewItem.firstVisiblePosition
                            // With a saved window of 3..10, a selected item at position 15
                            // triggers scrollToPosition(15), while one at position 5 leaves the
                            // restored offset alone.
                            if(position > viewItem.lastVisiblePosition || firstVisiblePosition > position) {
                                layoutManager.scrollToPosition(position)
                            }
                        }
                    }
                }
                // Called only when a layout manager was passed, after both restore steps have read
                // the stored values.
                viewItem.reset()
            }
        }
    }

    /**
     * The key is the concrete class's qualified name, so each subclass gets its own entry. Kotlin
     * gives null for local and anonymous classes, so all of those share the "base" entry.
     */
    protected fun getViewModelItem(): ViewFragmentItem {
        val key = this::class.qualifiedName ?: "base"
        var viewItem = viewBaseModel.mutableMap[key]
        if(viewItem == null) {
            viewItem = ViewFragmentItem()
            // The new item is stored before it is returned, so later calls from the same class get
            // the same instance.
            viewBaseModel.mutableMap[key] = viewItem
        }
        return viewItem
    }

    /**
     * Saves the layout manager's state, the first and last visible positions, and loadedId into
     * this class's entry. restoreState compares all of these later.
     */
    protected fun saveState(layoutManager: RecyclerView.LayoutManager?, loadedId: Long?) {
        lateinit var viewItem: ViewFragmentItem
        viewItem = getViewModelItem()
        if(layoutManager != null) {
            viewItem.state = layoutManager.onSaveInstanceState()
            (layoutManager as LinearLayoutManager).let {
                viewItem.firstVisiblePosition = it.findFirstVisibleItemPosition()
                viewItem.lastVisiblePosition = it.findLastVisibleItemPosition()
            }
        }
        // Stored even when no layout manager is passed, so restoreState can still compare ids.
        viewItem.loadedId = loadedId
    }

    /**
     * The header becomes the dialog title, and the message is shown the same way as a plain
     * message.
     */
    internal fun showError(message: String, header: String) {
        showMessage(message, header)
    }

    /**
     * An empty title is passed through to DialogHelper as it is. The dialog is returned so callers
     * can dismiss it.
     */
    internal fun showMessage(message: String, title: String = ""): AlertDialog {
        return DialogHelper.showMessage(requireContext(), message, title)
    }

    /**
     * The backup import launcher is registered here because registerForActivityResult must be
     * called before the fragment reaches STARTED. requireContext is already valid, since the
     * fragment is attached before onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isStateRestored = false
        super.onCreate(savedInstanceState)
        registerGooglePlayImportActivity()
        checkForUpdates()
    }

    /**
     * For callers on background dispatchers. Dialogs must be built on the main thread, so this
     * suspends until the dialog has been shown there.
     */
    protected suspend fun showMessageWithMainContext(message: String, title: String = "") {
        withContext(Dispatchers.Main) {
            showMessage(message, title)
        }
    }

    /**
     * Calls requireContext on its first use, so it throws if that first use happens while the
     * fragment is detached.
     */
    private fun getInputMethodManager(): InputMethodManager? {
        if (_inputMethodManager == null) {
            _inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        }
        return _inputMethodManager
    }

    /**
     * _destroyed is set first so WebView callbacks that arrive during teardown are ignored. The
     * binding, keyboard manager and layout listener are then released, and the back callback is
     * disabled.
     */
    override fun onDestroyView() {
        _destroyed = true
        resetBackEvent()
        super.onDestroyView()
        _binding = null
        _inputMethodManager = null
        // Must run before _view is nulled, because removeHelpObjects needs the root view to detach
        // the listener.
        removeHelpObjects()
        _view = null
        _onBackPressedCallback.isEnabled = false
    }

    /**
     * The host activity must be MainActivity. The cast throws if the fragment is detached or
     * hosted elsewhere.
     */
    private fun resetBackEvent() {
        (activity as MainActivity).resetBackPress()
    }

    /**
     * Each new view restarts the screen's state. It re-arms the WebView guard, resets back
     * handling, registers a new back callback, hides the keyboard, closes the drawer, and ends any
     * selection mode left over from another screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isStateRestored = false
        super.onViewCreated(view, savedInstanceState)
        _destroyed = false
        _view = view
        resetBackEvent()
        createBackButtonEventListener()
        hideKeyboard()
        closeDrawer()
        // _actionMode lives in the companion object, so this can finish a mode that a different
        // fragment instance started.
        _actionMode?.finish()
    }

    /**
     * Casts the host to MainActivity, so this throws on any other activity.
     */
    private fun closeDrawer() {
        requireActivity().let{
            val mainActivity = it as MainActivity
            mainActivity.closeDrawer()
        }
    }

    /**
     * Runs every time the fragment becomes visible, including when it returns from the back stack.
     */
    override fun onStart() {
        super.onStart()
        requireMainActivity().resetOverlayViews()
    }

    /**
     * The callback starts disabled (false), so it intercepts back presses only once its isEnabled
     * is true. Because it is added with viewLifecycleOwner, the dispatcher drops it when the view
     * is destroyed.
     */
    private fun createBackButtonEventListener() {
        _onBackPressedCallback = object: OnBackPressedCallback(false){
            override fun handleOnBackPressed() {
                onBackButtonClicked()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, _onBackPressedCallback)
    }

    /**
     * Empty by default. It runs only through the back callback registered in
     * createBackButtonEventListener.
     */
    protected open fun onBackButtonClicked(){}

    /**
     * Does nothing if there is no view or the view is not attached to a window, since both give no
     * window token.
     */
    internal fun hideKeyboard() {
        view?.also {
            if(it.windowToken != null) {
                hideKeyboard(it.windowToken)
            }
        }
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard without forcing it. The request may be ignored when the
     * view does not have focus.
     */
    protected fun showKeyboard(view: View) {
        getInputMethodManager()?.also {
            it.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * The EditText must be attached to a window. A null token would break the non-null IBinder
     * parameter below.
     */
    protected fun hideKeyboard(editText: EditText) {
        hideKeyboard(editText.windowToken)
    }

    /**
     * Flag 0 hides the keyboard with no extra conditions.
     */
    protected fun hideKeyboard(windowToken: IBinder) {
        getInputMethodManager()?.also {
            it.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    /**
     * Safe to call repeatedly: it detaches the stored listener only when both the root view and
     * the listener exist, then forgets the listener.
     */
    protected fun removeHelpObjects() {
        val view = _view
        if(view != null && _globalLayoutListener != null) {
            view.viewTreeObserver?.also{
                it.removeOnGlobalLayoutListener(_globalLayoutListener)
            }
        }
        _globalLayoutListener = null
    }

    /**
     * Draws a curve from the right edge of source to the centre of destination, in coordinates
     * relative to drawContainer. It is recomputed on every global layout, so the curve follows
     * views that move or resize.
     */
    protected fun initHelpObjects(source: View, destination: View, drawContainer: ImageView) {
        // Without a root view (before onViewCreated or after onDestroyView) nothing is registered.
        val view = _view ?: return
        // Drops the previous listener so only one curve listener is active at a time.
        removeHelpObjects()
        view.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Recorded here rather than at registration, so removeHelpObjects can only remove
                // the listener after its first layout pass.
                _globalLayoutListener = this
                // If the fragment has been detached, the listener unregisters itself, so later
                // layouts do not call requireContext on a detached fragment.
                if (!isAdded) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val sourceRect = Rect()
                val destinationRect = Rect()
                val containerRect = Rect()
                source.getGlobalVisibleRect(sourceRect)
                destination.getGlobalVisibleRect(destinationRect)
                drawContainer.getGlobalVisibleRect(containerRect)
                // Example: source right 300, top 500, height 40, container left 0, top 100. This
                // gives a start point of x 300, y 420.
                val positionX = sourceRect.right - containerRect.left
                val positionY = sourceRect.top - containerRect.top + sourceRect.height() / 2.0f
                // Example: destination left 600, width 100, top 900, with the same container. This
                // gives an end point of x 650, y 800, at the destination's top edge.
                val positionDestX = destinationRect.left - containerRect.left + destinationRect.width() / 2.0f
                var positionDestY = (destinationRect.top - containerRect.top).toFloat()
                // When the destination is above the source, the end y moves below the destination.
                // The offset is 0.3 of its absolute bottom coordinate, not of its height: bottom
                // 300 with container top 100 gives 300 - 100 + 90 = 290.
                if(destinationRect.top < sourceRect.top) {
                    positionDestY = (destinationRect.bottom - containerRect.top + destinationRect.bottom * 0.3).toFloat()
                }

                drawContainer.setImageDrawable(
                    CurveDrawable(
                        requireContext(),
                        positionX.toFloat(), positionY, positionDestX, positionDestY
                    )
                )
            }
        })
    }

    /**
     * Throws ClassCastException if the host is not an AppCompatActivity.
     */
    private fun requireAppCompatActivity(): AppCompatActivity {
        return requireActivity() as AppCompatActivity
    }

    /**
     * Throws IllegalStateException when detached, or ClassCastException when the host is another
     * activity.
     */
    internal fun requireMainActivity(): MainActivity {
        return requireActivity() as MainActivity
    }

    /**
     * A subclass returns the menu shown in the selection action mode. Null gives a mode with a
     * title but no actions.
     */
    open fun createActionBarMenuProvider(): MenuProvider? = null
    /**
     * Reuses the shared _actionMode if one exists. Otherwise it starts a support action mode whose
     * menu comes from createActionBarMenuProvider and locks the drawer while the mode is open.
     */
    private fun getOrCreateSelectionActionMode(): ActionMode? {
        if(_actionMode != null) return _actionMode
        val menuProvider = createActionBarMenuProvider()
        val activity = requireAppCompatActivity()
        val callback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                menuProvider?.onCreateMenu(menu, activity.menuInflater)
                return true
            }

            // Returning false tells the framework the menu was not changed, so it is not
            // refreshed.
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return menuProvider?.onMenuItemSelected(item) ?: false
            }

            // Runs however the mode ends, whether from the close button or from finish(). It
            // clears the shared reference, clears the selection and unlocks the drawer.
            override fun onDestroyActionMode(mode: ActionMode) {
                _actionMode = null
                onMenuOptionsDeselectAllItems()
                (activity as MainActivity).unlockDrawer()
            }
        }
        // startSupportActionMode can return null. In that case the drawer is still locked below
        // and callers get null.
        val actionMode = activity.startSupportActionMode(callback)
        requireMainActivity().lockDrawer()
        _actionMode = actionMode
        return actionMode
    }
    /**
     * A positive count opens or reuses the action mode and sets its plural title. For example,
     * count 3 selects the plural form for 3 and formats it with 3. Zero or less finishes the mode,
     * which runs onDestroyActionMode.
     */
    protected fun updateSelection(count: Int) {
        if(count > 0) {
            getOrCreateSelectionActionMode()?.let {
                it.title = requireContext().resources.getQuantityString(
                    R.plurals.base_fragment_selected_title,
                    count,
                    count
                )
            }
        }else{
            _actionMode?.finish()
            // Also cleared here, so the reference is gone even when no mode was open.
            _actionMode = null
        }
    }

    abstract override fun getSelectedItemsCount(): Int
    /**
     * When true, onResume clears any selection left from before the pause.
     */
    open fun isSupportMultipleSelection() = true
    /**
     * Maps an item id to its adapter position. -1 means not found, and restoreState then skips
     * scrolling to the selection.
     */
    protected open fun getItemPositionById(id: Long): Int = -1
    abstract override fun getItemsCount(): Int
    /**
     * Default for screens without failed items.
     */
    override fun hasFailedItems() = false

    /**
     * Null means no swipe handling on that side. Subclasses return callbacks to enable it.
     */
    open fun getLeftSwiperCallback(): BaseSwipeCallback? = null
    open fun getRightSwiperCallback(): BaseSwipeCallback? = null
    open fun getSwiperSortingCallback(): SwipeSortingCallback? = null

    /**
     * Keeps the content layout hidden while a page loads and shows it only when the page finished
     * without a main-frame error. On error it shows the retry layout. The try-again button hides
     * the retry layout and reloads. The loader hooks are called around each load.
     */
    protected fun initWebView(
        webViewLayout: NestedScrollView, webView: WebView, urlResourceId: Int,
        btnTryAgain: Button, layoutRetry: LinearLayout
    ) {
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // _destroyed keeps a page event that arrives after onDestroyView from touching
                // views that are gone.
                if(!_destroyed) {
                    webViewLayout.visibility = View.GONE
                    onShowWebViewLoader()
                    // Each new load starts without an error, so a successful retry can show the
                    // content again.
                    _hasWebError = false
                }
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if(!_destroyed) {
                    // A failed load still finishes, so this check is what keeps the content hidden
                    // after an error.
                    if(!_hasWebError) {
                        webViewLayout.visibility = View.VISIBLE
                    }
                    onHideWebViewLoader()
                    onPageLoaded()
                }
                super.onPageFinished(view, url)
            }

            // This overload is called for failed subresources as well as the main page, so only
            // a failed main frame switches to the retry layout.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A null request counts as a main-frame failure, because null != false is true.
                if(!_destroyed && request?.isForMainFrame != false) {
                    onHideWebViewLoader()
                    layoutRetry.visibility = View.VISIBLE
                    webViewLayout.visibility = View.GONE
                    _hasWebError = true
                }
                super.onReceivedError(view, request, error)
            }

        }
        // Only the retry layout is hidden here. onPageStarted then hides the content and shows the
        // loader for the reload.
        btnTryAgain.setOnClickListener{
            layoutRetry.visibility = View.GONE
            webView.reload()
        }
        webView.settings.javaScriptEnabled = true
        // The URL comes from the string resource whose id is passed in.
        webView.loadUrl(getString(urlResourceId))
    }

    /**
     * Called after every finished load that happened while the view existed, including failed
     * ones.
     */
    open fun onPageLoaded() {}

    open fun onShowWebViewLoader() {}

    open fun onHideWebViewLoader() {}

    /**
     * The button is hidden while any item is selected and shown when there is no selection.
     */
    protected fun updateButtonVisibility(btn: FloatingActionButton, selectedItemCount: Int) {
        btn.visibility = if(selectedItemCount > 0) View.GONE else View.VISIBLE
    }

    /**
     * Logs an analytics event for the three limitation types listed here and nothing for the
     * others. In every case it then passes the post action and message to MainActivity's dialog.
     */
    internal fun showSubscriptionMessagesDialog(limitationType: FreeVersionLimitationTypes, postAction: ISubscriptionPostAction?, message: String) {
        when (limitationType) {
            FreeVersionLimitationTypes.ReachedLimitOnSendToFragment -> {
                FirebaseAnalytics.getInstance(requireContext()).logEvent("free_reached_max_on_sending", ReachSettings.getAnalyticsBundle())
            }
            FreeVersionLimitationTypes.ReachedContacts -> {
                FirebaseAnalytics.getInstance(requireContext()).logEvent("free_reached_max_contacts", ReachSettings.getAnalyticsBundle())
            }
            FreeVersionLimitationTypes.ReachedGroups -> {
                FirebaseAnalytics.getInstance(requireContext()).logEvent("free_reached_max_groups", ReachSettings.getAnalyticsBundle())
            }
            else -> {}
        }
        (activity as MainActivity).showSubscriptionMessagesDialog(postAction, message)
    }

    /**
     * Throws if the fragment is not inside a NavHostFragment.
     */
    protected fun getNavigationController(): NavController {
        return findNavController()
    }

    /**
     * Called once SEND_SMS is already granted, or after the dialog's positive button finds it
     * granted.
     */
    open fun onEnableSendSmsPermission() {}

    /**
     * Called when the user chooses cancel in the SMS permission dialog.
     */
    open fun onCancelSendSmsPermission() {}

    /**
     * The dialog cannot be cancelled, so it closes only through its positive button, which records
     * acceptance. Its reference lives in the companion object, so any instance replaces the dialog
     * another instance showed.
     */
    private fun showLicenseDialog() {
        val fragment = this
        dismissAlertDialog(_licenseAlertDialog)
        val dialogClick = DialogInterface.OnClickListener { _, id ->
            if(id == DialogInterface.BUTTON_POSITIVE) {
                setLicenseMessageAsShown()
            }
        }
        val view = View.inflate(requireContext(), R.layout.dialog_license, null)
        val dialogBinding = DialogLicenseBinding.bind(view)
        val dialog: AlertDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.base_fragment_license_agreement))
            .setView(view)
            .setPositiveButton(getString(R.string.fragment_base_license_i_accept), dialogClick)
            .setCancelable(false)
            .create()
        // Set onClickListener
        dialogBinding.btnTermsOfUse.setOnClickListener {
            // Opens the terms URL from resources with ACTION_VIEW, in whatever app handles it.
            val uri = Intent(Intent.ACTION_VIEW)
            uri.data = Uri.parse(fragment.getString(R.string.url_terms_of_use))
            startActivity(uri)
        }
        dialogBinding.btnPrivacyPolicy.setOnClickListener {
            val uri = Intent(Intent.ACTION_VIEW)
            uri.data = Uri.parse(fragment.getString(R.string.url_privacy_policy))
            startActivity(uri)
        }
        dialog.show()
        // Stored after show() so the next call can dismiss this dialog.
        _licenseAlertDialog = dialog
    }

    /**
     * runBlocking blocks the calling thread, here the dialog click handler on the main thread,
     * until launchLicenseMessageShown completes.
     */
    private fun setLicenseMessageAsShown() {
        runBlocking{
            launchLicenseMessageShown()
        }
    }

    /**
     * Offers the import dialog only when BackupHelper reports that the other version is available.
     */
    private fun checkGooglePlayVersion(){
        if(BackupHelper.isGooglePlayVersionAvailable(requireContext())) {
            showGooglePlayImportDialog()
        }
    }

    /**
     * Yes starts the import through the launcher registered in onCreate. No just closes the
     * dialog.
     */
    private fun showGooglePlayImportDialog(){
        val headerId = R.string.dialog_import_header
        val fragment = this
        val dialogClick = DialogInterface.OnClickListener { _, id ->
            if(id == DialogInterface.BUTTON_POSITIVE) {
                fragment.startImportDataFromGooglePlay()
            }
        }
        val view = View.inflate(requireContext(), R.layout.dialog_import, null)
        val dialog: AlertDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(headerId)
            .setView(view)
            .setPositiveButton(getString(R.string.fragment_basic_yes), dialogClick)
            .setNegativeButton(getString(R.string.fragment_basic_no), null)
            .create()
        dialog.show()
    }

    /**
     * Accepts null and dialogs that are already closed, so callers can pass a stale reference.
     */
    protected fun dismissAlertDialog(alertDialog: AlertDialog?) {
        if(alertDialog != null && alertDialog.isShowing) {
            alertDialog.dismiss()
        }
    }

    /**
     * Resolves resId as an action of the current destination. If there is no current destination
     * or no such action, nothing happens. Otherwise it navigates to the action's destination with
     * args.
     */
    protected fun navigateToDestination(resId: Int, args: Bundle? = null) {
        val navController = getNavigationController()
        val action = navController.currentDestination?.getAction(resId)
        action?.also {
            var destinationId = it.destinationId
            // an action without a destination that only pops the back stack is navigated by its own id
            val pendingNavOptions = it.navOptions
            // For example, an action whose destinationId is 0 and which pops up to id 5 is
            // navigated by passing resId, so NavController applies the action itself.
            if (destinationId == 0 && pendingNavOptions != null && pendingNavOptions.popUpToId > 0) {
                destinationId = resId
            }
            navController.navigate(destinationId, args)
        }
    }

    /**
     * Pops back to the graph's start destination without removing it, saving the popped state
     * (saveState true), then navigates to resourceId as a single top entry with restoreState.
     * Switching between root screens this way keeps their back stacks.
     */
    protected fun navigateToRoot(resourceId: Int) {
        val navController = findNavController()
        val navOptionsBuilder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setRestoreState(true)
        navOptionsBuilder.setEnterAnim(R.animator.nav_default_enter_anim)
            .setExitAnim(R.animator.nav_default_exit_anim)
            .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        // Arguments are inclusive false, saveState true: the start destination stays on the stack.
        navOptionsBuilder.setPopUpTo(navController.graph.findStartDestination().id, false, true)
        navController.navigate(resourceId, null, navOptionsBuilder.build())
    }

    /**
     * Pops every entry up to and including the existing resourceId entry without saving state,
     * then navigates to a fresh copy with the default animations.
     */
    protected fun popUpTo(resourceId: Int) {
        val navController = findNavController()
        val navOptionsBuilder = NavOptions.Builder()
        navOptionsBuilder.setEnterAnim(R.animator.nav_default_enter_anim)
            .setExitAnim(R.animator.nav_default_exit_anim)
            .setPopEnterAnim(R.animator.nav_default_pop_enter_anim)
            .setPopExitAnim(R.animator.nav_default_pop_exit_anim)
        navOptionsBuilder.setPopUpTo(resourceId, true, false)
        navController.navigate(resourceId, null, navOptionsBuilder.build())
    }

    /**
     * Kept so that showing the contacts explanation again dismisses the previous dialog.
     */
    private var _permissionContactsAlertDialog: AlertDialog? = null
    /**
     * Set only when a request is launched from the explanation dialog.
     * getPermissionActivityExecutionTime reads it once and clears it.
     */
    private var _permissionActivityRequestTime: Date? = null
    /**
     * Assigned only by registerContactsReadActivityResults. Requesting before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _permissionActivity: ActivityResultLauncher<String>

    /**
     * Loads the data at once if READ_CONTACTS is granted. Otherwise it makes an untimed request,
     * so a denial there shows the explanation dialog rather than opening the app settings.
     */
    protected fun requestContactsReadPermissions() {
        if (PermissionChecker.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) ==
            PermissionChecker.PERMISSION_GRANTED
        ) {
            onLoadData()
        } else {
            startRequestPermissionActivity(false)
        }
    }

    /**
     * shouldSetTime is true only from the explanation dialog, so only those requests are timed to
     * detect a prompt the system no longer shows.
     */
    private fun startRequestPermissionActivity(shouldSetTime: Boolean) {
        if(shouldSetTime) {
            _permissionActivityRequestTime = Date()
        }
        _permissionActivity.launch(
            Manifest.permission.READ_CONTACTS
        )
    }

    /**
     * Opens the system details screen for this package, where the user can grant the permission by
     * hand.
     */
    private fun openApplicationSettings(){
        val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        appSettingsIntent.data = Uri.fromParts("package", requireContext().packageName, null)
        startActivity(appSettingsIntent)
    }

    /**
     * Not cancellable. The request button checks again and loads if permission was granted
     * meanwhile, otherwise it makes a timed request. Cancel pops this screen off the back stack.
     */
    private fun showContactsReadRequestPermissionDialog() {
        dismissAlertDialog(_permissionContactsAlertDialog)
        val fragment = this
        val dialogClick = DialogInterface.OnClickListener { _, id ->
            when(id) {
                DialogInterface.BUTTON_POSITIVE -> {
                    if (PermissionChecker.checkSelfPermission(fragment.requireContext(),
                            Manifest.permission.READ_CONTACTS) == PermissionChecker.PERMISSION_GRANTED) {
                        fragment.onLoadData()
                    } else {
                        fragment.startRequestPermissionActivity(true)
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    NavHostFragment.findNavController(fragment).popBackStack()
                }
            }
        }
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_request_permission_permission_request)
            .setView(R.layout.dialog_request_permissions_read_contacts)
            .setNegativeButton(getString(R.string.fragment_base_permission_request_cancel), dialogClick)
            .setPositiveButton(getString(R.string.fragment_base_permission_request_request), dialogClick)
            .setCancelable(false)
            .create()
        dialog.show()
        _permissionContactsAlertDialog = dialog
    }

    /**
     * On a grant it loads the data. On a denial it opens the app settings if a timed request came
     * back within 300 ms, and shows the explanation dialog otherwise.
     */
    protected fun registerContactsReadActivityResults() {
        val fragment = this
        _permissionActivity = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if(isGranted) {
                fragment.onLoadData()
            } else {
                val permissionTime = fragment.getPermissionActivityExecutionTime()
                // a denial answered almost at once means the system no longer shows the permission prompt
                if(permissionTime != null && permissionTime < 300) {
                    fragment.openApplicationSettings()
                } else {
                    fragment.showContactsReadRequestPermissionDialog()
                }
            }
        }
    }

    /**
     * Returns the milliseconds since the last timed request and clears the start time, so each
     * timed request is measured only once. It returns null when nothing was timed.
     */
    private fun getPermissionActivityExecutionTime(): Long? {
        if(_permissionActivityRequestTime != null) {
            val now = Date().time
            val executionTime = now - _permissionActivityRequestTime!!.time
            _permissionActivityRequestTime = null
            return executionTime
        }
        return null
    }

    /**
     * Called when READ_CONTACTS is granted. It does nothing by default.
     */
    internal open fun onLoadData() {}

    // EXPORT

    private lateinit var _exportToCsvFileActivity: ActivityResultLauncher<String>

    /**
     * Registers a CreateDocument picker for "text/csv". A cancelled picker returns a null Uri and
     * is ignored.
     */
    protected fun registerExportToCsvFileActivityResults() {
        val fragment = this
        _exportToCsvFileActivity = registerForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri: Uri? ->
            if(uri != null) {
                fragment.onExportToCsvFile(uri)
            }
        }
    }

    protected open fun onExportToCsvFile(uri: Uri) {}

    override fun onMenuOptionsExportCsv() {}

    /**
     * Suggests the file name "yyyy_MM_dd - <name>.csv". Locale.US keeps the date digits and
     * pattern the same whatever the device language. The selection is cleared after the picker is
     * launched.
     */
    protected fun initiateExportToCsv(name: String) {
        val formattedDate: String = SimpleDateFormat("yyyy_MM_dd", Locale.US).format(Date())
        val fileName = "$formattedDate - $name.csv"
        _exportToCsvFileActivity.launch(fileName)
        onMenuOptionsDeselectAllItems()
    }

    /**
     * The stream is closed after runBlocking returns. If the content resolver returns no stream,
     * an export error is shown instead.
     */
    protected fun exportContactsToCsvFile(uri: Uri, groupId: Long) {
        val outputStream = requireContext().contentResolver.openOutputStream(uri)
        if(outputStream != null) {
            runBlocking {
                ExportContactsToCsvFileAction(groupId, outputStream, this@BaseFragment).launchIn(this)
            }
            outputStream.close()
        } else {
            showError(getString(R.string.base_fragment_cannot_create_file), getString(R.string.base_fragment_csv_export))
        }
    }

    // GROUPS / CONTACTS IMPORT CSV

    private lateinit var _importCsvFileActivity: ActivityResultLauncher<Array<String>>

    /**
     * Registers a document picker. A null content type, or one that mentions csv or
     * comma-separated-values, is imported at once. Any other type first shows a "try anyway"
     * dialog: an Excel warning for types containing excel or sheet, a general warning otherwise.
     */
    protected fun registerImportToCsvFileActivityResults() {
        val fragment = this
        _importCsvFileActivity = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if(uri != null) {
                val contentType = fragment.requireContext().contentResolver.getType(uri)
                // For example, text/csv imports directly, application/vnd.ms-excel gets the Excel
                // warning, and application/pdf gets the general warning.
                if(contentType != null && !contentType.contains("comma-separated-values") && !contentType.contains("csv")) {
                    if(contentType.contains("excel") || contentType.contains("sheet")) {
                        val messageId = R.string.fragment_contacts_import_warning_excel
                        val dialogClick = DialogInterface.OnClickListener { _, id ->
                            if (id == DialogInterface.BUTTON_POSITIVE) {
                                fragment.processCsvImportAndCloseFileStream(uri)
                            }
                        }
                        fragment.showCustomTwoButtonsDialog(
                            dialogClick, getString(R.string.base_fragment_csv_import),
                            getString(messageId),
                            getString(R.string.fragment_basic_try_anyway),
                            getString(R.string.fragment_basic_cancel)
                        )
                    } else {
                        val messageId = R.string.fragment_contacts_import_warning
                        val dialogClick = DialogInterface.OnClickListener { _, id ->
                            if (id == DialogInterface.BUTTON_POSITIVE) {
                                fragment.processCsvImportAndCloseFileStream(uri)
                            }
                        }
                        fragment.showCustomTwoButtonsDialog(
                            dialogClick, getString(R.string.base_fragment_csv_import),
                            getString(messageId),
                            getString(R.string.fragment_basic_try_anyway),
                            getString(R.string.fragment_basic_cancel)
                        )
                    }
                }else{
                    fragment.processCsvImportAndCloseFileStream(uri)
                }
            }
        }
    }

    /**
     * A failure to open the Uri shows an error dialog with the exception message. Exceptions
     * thrown by the stream overload are caught here too. A null stream is skipped without any
     * message.
     */
    private fun processCsvImportAndCloseFileStream(uri: Uri) {
        try {
            val inputStream = requireContext().contentResolver.openInputStream(uri)
            if (inputStream != null) {
                processCsvImportAndCloseFileStream(inputStream)
            }
        } catch(e: Exception) {
            showMessage(getString(R.string.base_fragment_cannot_open_file_error, e.message), getString(R.string.base_fragment_csv_import))
        }
    }

    /**
     * Receives the opened stream from both the file picker and the server download. The base
     * version does nothing with it.
     */
    protected open fun processCsvImportAndCloseFileStream(fileStream: InputStream) {}

    // PERMISSIONS REQUEST

    protected open fun onReadPhoneStatePermissionChanged(isGranted: Boolean) {}
    /**
     * Assigned by registerReadPhoneStatePermissionActivity. The phone-state dialog uses it only
     * when the permission is still missing.
     */
    private lateinit var _readPhoneStatePermissionActivity: ActivityResultLauncher<String>
    /**
     * Protected and assigned by no method in this class, so a subclass must register it before the
     * SMS dialog's request button is pressed.
     */
    protected lateinit var sendSmsPermissionActivity: ActivityResultLauncher<String>
    private var _sendSmsPermissionAlertDialog: AlertDialog? = null

    /**
     * If SEND_SMS is missing, the explanation dialog is shown. If it is granted,
     * onEnableSendSmsPermission is called directly.
     */
    protected fun requestSendSmsPermissions() {
        if(PermissionChecker.checkSelfPermission(requireContext(),
                Manifest.permission.SEND_SMS) != PermissionChecker.PERMISSION_GRANTED) {
            showRequestSendSmsPermissionDialog()
        }else{
            onEnableSendSmsPermission()
        }
    }

    /**
     * Empty hook reporting whether an import succeeded.
     */
    open fun onImportCompleted(isSuccessful: Boolean) {}

    /**
     * The positive button checks the permission again, because it may have been granted while the
     * dialog was open. If it was, the button enables sending at once.
     */
    protected fun showRequestSendSmsPermissionDialog(){
        dismissAlertDialog(_sendSmsPermissionAlertDialog)
        val fragment = this
        val dialogClick = DialogInterface.OnClickListener { _, id ->
            when(id) {
                DialogInterface.BUTTON_POSITIVE -> {
                    if (PermissionChecker.checkSelfPermission(fragment.requireContext(),
                            Manifest.permission.SEND_SMS) != PermissionChecker.PERMISSION_GRANTED) {
                        fragment.sendSmsPermissionActivity.launch(
                            Manifest.permission.SEND_SMS
                        )
                    } else {
                        fragment.onEnableSendSmsPermission()
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    fragment.onCancelSendSmsPermission()
                }
            }
        }
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_request_permission_permission_request)
            .setView(R.layout.dialog_request_permissions_send_sms)
            .setNegativeButton(getString(R.string.fragment_base_permission_request_cancel), dialogClick)
            .setPositiveButton(getString(R.string.fragment_base_permission_request_request), dialogClick)
            .setCancelable(false)
            .create()
        dialog.show()
        _sendSmsPermissionAlertDialog = dialog
    }

    /**
     * Nullable, so startImportDataFromGooglePlay does nothing if registration has not run.
     */
    private var _importDataActivity: ActivityResultLauncher<Intent>? = null

    /**
     * A RESULT_OK result with a backup present asks yes or no. Yes shows the loading dialog and
     * restores on the IO dispatcher with a request time UI_DELAY milliseconds ahead of now. Any
     * other result, including a cancel, shows the external import error.
     */
    private fun registerGooglePlayImportActivity() {
        val fragment = this
        _importDataActivity = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult: ActivityResult ->
            if (activityResult.resultCode == ComponentActivity.RESULT_OK
                && BackupHelper.hasImportedEnterpriseBackup(
                    fragment.requireContext())) {
                fragment.showImportYesNoDialog{ _, id ->
                    if (id == DialogInterface.BUTTON_POSITIVE) {
                        val time = Date().time
                        // Passed to restoreGooglePlayImport along with the IO work.
                        val requestTime = time + ReachConstants.UI_DELAY
                        fragment.showLoadingDialog()
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.restoreGooglePlayImport(requestTime)
                        }
                    }
                }
            } else {
                fragment.showError(
                    fragment.getString(R.string.fragment_settings_import_external_error_message),
                    fragment.getString(R.string.base_fragment_data_import_header)
                )
            }
        }
    }

    /**
     * A yes/no dialog with the import header and the backup prompt.
     */
    protected fun showImportYesNoDialog(dialogClickListener: DialogInterface.OnClickListener) {
        showYesNoDialog(dialogClickListener, getString(R.string.dialog_import_header), getString(R.string.fragment_settings_import_backup))
    }

    protected fun showYesNoDialog(dialogClickListener: DialogInterface.OnClickListener, header: String, message: String) {
        showCustomTwoButtonsDialog(dialogClickListener, header, message, getString(R.string.fragment_basic_yes), getString(R.string.fragment_basic_no))
    }

    protected fun showDeleteDialog(listener: DialogInterface.OnClickListener, header: String, message: String) {
        DialogHelper.showDeleteDialog(requireContext(), listener, header, message)
    }

    /**
     * Not cancellable by default, so the user must pick one of the two buttons.
     */
    protected fun showCustomTwoButtonsDialog(dialogClickListener: DialogInterface.OnClickListener, header: String, message: String,
                                             positiveButton: String, negativeButton: String, isCancellable: Boolean = false) {
        DialogHelper.showTwoButtonsDialog(requireContext(), dialogClickListener, header, message,
            positiveButton, negativeButton, isCancellable)
    }

    /**
     * true shows the success message. false shows the restore error. Both use the import header.
     */
    internal fun showBackupResultMessage(backupRestored: Boolean) {
        if (backupRestored) {
            showMessage(getString(R.string.base_fragment_data_successfully_restored), getString(R.string.dialog_import_header))
        } else {
            showError(getString(R.string.base_fragment_cannot_restore_backup_data), getString(R.string.dialog_import_header))
        }
    }

    /**
     * Earlier import data is removed first, so hasImportedEnterpriseBackup in the result callback
     * reflects only this run. Any exception from launching the explicit component, for example
     * when that activity is not installed, is caught and nothing is shown.
     */
    protected fun startImportDataFromGooglePlay() {
        BackupHelper.removeEnterpriseImportData(requireContext())
        val intent = Intent()
        intent.component = ComponentName("com.lanlalix.reach", "com.lanlalix.reach.ExportActivity")
        try {
            _importDataActivity?.launch(intent)
        } catch(ignored: Exception) {

        }
    }

    /**
     * Not cancellable, so it stays up until closeLoadingDialog is called.
     */
    internal fun showLoadingDialog(){
        dismissAlertDialog(_loadingAlertDialog)
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.base_fragment_operation_in_progress))
            .setView(R.layout.dialog_loading)
            .setCancelable(false)
            .create()
        dialog.show()
        _loadingAlertDialog = dialog
    }

    /**
     * Does nothing if no loading dialog is showing.
     */
    internal fun closeLoadingDialog(){
        dismissAlertDialog(_loadingAlertDialog)
    }

    /**
     * Passes the grant result straight to onReadPhoneStatePermissionChanged.
     */
    protected fun registerReadPhoneStatePermissionActivity(){
        val fragment = this
        _readPhoneStatePermissionActivity = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                fragment.onReadPhoneStatePermissionChanged(true)
            } else {
                fragment.onReadPhoneStatePermissionChanged(false)
            }
        }
    }

    /**
     * Uses the default explanation layout.
     */
    protected fun requestReadPhoneStatePermissions(){
        requestReadPhoneStatePermissions(R.layout.dialog_request_permissions_read_phone_state)
    }

    /**
     * If permission is already granted, it reports true without showing a dialog. Otherwise it
     * shows the explanation with the given layout.
     */
    protected fun requestReadPhoneStatePermissions(dialogLayoutId: Int){
        if (PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_PHONE_STATE
            ) !=
            PermissionChecker.PERMISSION_GRANTED
        ) {
            showRequestPhoneStatePermissionDialog(dialogLayoutId)
        }else{
            onReadPhoneStatePermissionChanged(true)
        }
    }

    /**
     * The request button checks again and reports true if permission was granted meanwhile,
     * otherwise it launches the system request. Cancel reports false. The dialog cannot be
     * cancelled.
     */
    private fun showRequestPhoneStatePermissionDialog(dialogLayoutId: Int){
        dismissAlertDialog(_readPhoneStatePermissionAlertDialog)
        val fragment = this
        val dialogClick = DialogInterface.OnClickListener { _, id ->
            when(id) {
                DialogInterface.BUTTON_POSITIVE -> {
                    if (PermissionChecker.checkSelfPermission(fragment.requireContext(),
                            Manifest.permission.READ_PHONE_STATE) == PermissionChecker.PERMISSION_GRANTED) {
                        fragment.onReadPhoneStatePermissionChanged(true)
                    } else {
                        fragment._readPhoneStatePermissionActivity.launch(
                            Manifest.permission.READ_PHONE_STATE
                        )
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    fragment.onReadPhoneStatePermissionChanged(false)
                }
            }
        }
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.dialog_request_permission_permission_request)
            .setView(dialogLayoutId)
            .setNegativeButton(getString(R.string.fragment_base_permission_request_cancel), dialogClick)
            .setPositiveButton(getString(R.string.fragment_base_permission_request_request), dialogClick)
            .setCancelable(false)
            .create()
        dialog.show()
        _readPhoneStatePermissionAlertDialog = dialog
    }

    /**
     * count 0 (an empty list) shows the help text and a curve from the text to the button. Any
     * other count hides the help and detaches its layout listener.
     */
    protected fun showSingleTooltip(count: Int, includeLayoutHelp: PartFragmentHelpBinding, button: FloatingActionButton, text: String) {
        var visibility = View.GONE
        if(count == 0){
            includeLayoutHelp.textViewHelpText.text = text
            initHelpObjects(includeLayoutHelp.textViewHelpText, button, includeLayoutHelp.imageViewLine)
            visibility = View.VISIBLE
        }else{
            removeHelpObjects()
        }
        includeLayoutHelp.layoutHelp.visibility = visibility
    }

    /**
     * The request time is updated before the check starts, so canRequestVersionUpdate can limit
     * later calls. The check itself runs on the IO dispatcher inside lifecycleScope and is
     * cancelled when the fragment is destroyed.
     */
    private fun checkForUpdates() {
        if(UpdateHelper.canRequestVersionUpdate(requireContext())) {
            UpdateHelper.updateRequestTime()
            this.lifecycleScope.launch(Dispatchers.IO) {
                launch {
                    CheckForUpdatesTask(
                        this@BaseFragment
                    ).run()
                }
            }
        }
    }

    /**
     * Passes this fragment as both listener arguments and attaches the provider to the view's
     * lifecycle.
     */
    protected open fun createDefaultMenuProvider(optionMenuResourceId: Int): OptionsMenuProvider{
        val menuProvider = OptionsMenuProvider(optionMenuResourceId, this, this)
        setMenuProvider(menuProvider)
        return menuProvider
    }

    /**
     * Uses viewLifecycleOwner, so the menu is removed when the view is destroyed. It must be
     * called between onCreateView and onDestroyView, or viewLifecycleOwner throws.
     */
    protected fun setMenuProvider(menuProvider: OptionsMenuProvider) {
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)
    }

    /**
     * Subclasses return false, after showing their own warning, to block both CSV import dialogs.
     */
    protected open fun canImportCheckWithUiWarning(): Boolean {
        return true;
    }

    /**
     * Offers two sources: a local file through the document picker, or the PC/Mac flow. Each
     * button cancels this dialog before moving on.
     */
    protected fun showImportCsvDialog(description: String) {
        if(!canImportCheckWithUiWarning()){
            return;
        }
        val view = View.inflate(requireContext(), R.layout.dialog_import_csv, null)
        val dialogBinding = DialogImportCsvBinding.bind(view)
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
        dialogBuilder.setTitle(getString(R.string.fragment_base_import_csv))
            .setView(view)
            .setNegativeButton(getString(R.string.dialogs_close), null)
        val dialog = dialogBuilder.create()
        dialogBinding.textViewDescription.text = description
        dialogBinding.btnImportCsvFromFile.setOnClickListener{
            dialog.cancel()
            _importCsvFileActivity.launch(arrayOf("*/*"))
        }
        dialogBinding.btnImportCsvFromPcMac.setOnClickListener{
            dialog.cancel()
            showImportCsvPcMacDialog()
        }
        dialog.show()
    }

    /**
     * Shows the user id as the code to enter on the computer. Without a user id, the import button
     * is hidden and the dialog only explains.
     */
    private fun showImportCsvPcMacDialog() {
        if(!canImportCheckWithUiWarning()){
            return;
        }
        val userId = ReachSettings.userId;
        val view = View.inflate(requireContext(), R.layout.dialog_import_csv_pc_mac, null)
        val dialogBinding = DialogImportCsvPcMacBinding.bind(view)
        val dialogBuilder = MaterialAlertDialogBuilder(requireContext())
        dialogBuilder.setTitle(getString(R.string.fragment_base_import_from_pc_mac))
            .setView(view)
            .setNegativeButton(getString(R.string.dialogs_close), null)
        val dialog = dialogBuilder.create()
        dialogBinding.btnImport.setOnClickListener{
            downloadCsvFromWebsite(dialog, dialogBinding)
        }
        if(userId != null) {
            dialogBinding.textViewCode.text = userId
        } else {
            dialogBinding.btnImport.visibility = View.GONE
        }
        dialog.show()
    }

    /**
     * The button is hidden and a progress bar shown while the CSV is fetched on the IO dispatcher.
     * On success the text is turned into UTF-8 bytes, imported on the UI thread, and the dialog
     * closed. On failure the error is shown inside the dialog on the main thread.
     */
    private fun downloadCsvFromWebsite(dialog: AlertDialog, dialogViewBinding: DialogImportCsvPcMacBinding) {
        dialogViewBinding.btnImport.visibility = View.GONE
        dialogViewBinding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val data = ReachServer.getCsvFileData(requireContext())

                // Kotlin's toByteArray uses UTF-8 by default.
                val inputStream: InputStream = ByteArrayInputStream(data.toByteArray())
                requireActivity().runOnUiThread{
                    processCsvImportAndCloseFileStream(inputStream)
                    dialog.cancel();
                }
            }catch (ex: Exception){
                launch(Dispatchers.Main){
                    DownloadCsvErrorDisplay(ex, dialogViewBinding).show()
                }
            }
        }
    }

    /**
     * Empty menu handlers. A subclass overrides only those its menu shows.
     */
    override fun onMenuOptionsAdd() {}
    override fun onMenuOptionsEdit() {}
    override fun onMenuOptionsCreateNewItem(){}
    override fun onMenuOptionsUpdate() {}
    override fun onMenuOptionsDone() {}
    override fun onMenuOptionsCopyTo() {}
    override fun onMenuOptionsMoveTo() {}
    override fun onMenuOptionsDuplicate() {}
    override fun onMenuOptionsDuplicateSelectedItems() {}
    override fun onMenuOptionsRetry() {}
    override fun onMenuOptionsSorting() {}
    override fun onMenuOptionsFilter() {}
    override fun onMenuOptionsImportCsv() {}
    override fun onMenuOptionsDeleteSelectedItems() {}
    override fun onMenuOptionPause() {}
    override fun onMenuOptionsResume() {}
    override fun onMenuOptionsStartEditMode() {}
    override fun onMenuOptionsEndEditMode(){}
    override fun onMenuOptionsSend(){}
    override fun onMenuOptionsSelectAllItems() {}
    override fun onMenuOptionsDeselectAllItems() {}

    override fun onMenuOptionsMarkAsDraftSelectedItems() {}
    override fun onMenuOptionsMarkAsSentSelectedItems() {}

    /**
     * Subclasses return false to keep sending while they are in front.
     */
    protected open fun shouldPauseSending(): Boolean {
        return true
    }

    /**
     * Unless shouldPauseSending is false, every resume pauses messages that are in progress,
     * stores how many changed, and stops the sending service. It then clears any selection and
     * returns the floating buttons to their resting place.
     */
    override fun onResume() {
        super.onResume()
        if(shouldPauseSending()) {
            lastTotalChangedMessages = ReachDatabase.getInstance().messageDao().pauseWithInProgressState()
            SendingService.requireStop()
        }
        if(isSupportMultipleSelection()) {
            onMenuOptionsDeselectAllItems()
        }
        resetFloatingButtonsPosition()
    }

    /**
     * Cancel pops this screen without passing a result.
     */
    override fun onMenuOptionsCancel() {
        findNavController().popBackStack()
    }

    /**
     * Attaches a watcher to the phone line field. canUpdateDefaults is false unless the caller
     * asks for it.
     */
    internal fun initPhoneLineControlActions(phoneLinesControl: AutoCompleteTextView, canUpdateDefaults: Boolean = false) {
        val textWatcher = PhoneLineTextWatcher(phoneLinesControl, this, canUpdateDefaults)
        phoneLinesControl.addTextChangedListener(textWatcher)
    }

    /**
     * Returns true only when getSettingsStatus throws something other than
     * InvalidRequestException. That path waits about two seconds in total, one second before
     * launching the extension on the main thread and one after. InvalidRequestException and
     * success both return false.
     */
    private suspend fun startService(): Boolean {
        var shouldReInitializePhoneController = false
        try{
            ReachServiceProvider.getInstance().getSettingsStatus(requireContext())
        }catch(ex: InvalidRequestException){
            //no restart of service
        }catch(ex: Exception){
            delay(1000)
            withContext(Dispatchers.Main) {
                launchExtensionIfAvailable()
            }
            delay(1000);
            shouldReInitializePhoneController = true
        }
        return shouldReInitializePhoneController
    }

    /**
     * The callback runs when PhoneLineHelper finishes filling the field. The field must be a
     * MaterialAutoCompleteTextView, or the cast throws.
     */
    protected fun onPhoneLineControlReady(autoCompleteTextPhoneLine: AutoCompleteTextView, additionalText: String? = null, function: () -> Unit) {
        val phoneLinesControl = autoCompleteTextPhoneLine as MaterialAutoCompleteTextView
        PhoneLineHelper.populatePhoneLinesControl(requireContext(), lifecycleScope, phoneLinesControl, additionalText) {
            function()
        }
    }

    /**
     * Fills the field and attaches its watcher. At the same time it checks the service on IO, and
     * if startService reports a restart, it rebuilds the lines on the main thread through
     * PhoneLinesControlReadyAction.
     */
    protected fun initPhoneLinesControl(autoCompleteTextPhoneLine: AutoCompleteTextView, additionalText: String? = null) {
        val phoneLinesControl = autoCompleteTextPhoneLine as MaterialAutoCompleteTextView
        PhoneLineHelper.populatePhoneLinesControl(requireContext(), lifecycleScope, phoneLinesControl, additionalText) {
            initPhoneLineControlActions(phoneLinesControl)
        }
        lifecycleScope.launch(Dispatchers.IO) {
            var shouldReInitializePhoneController = startService()
            //reinitialize phone lines
            if(shouldReInitializePhoneController){
                withContext(Dispatchers.Main) {
                    PhoneLinesControlReadyAction(
                        this@BaseFragment, phoneLinesControl).run()
                }
            }
        }
    }

    /**
     * post runs after the pending layout, so fullScroll sees the final content height.
     */
    protected fun scrollDown(scrollView: NestedScrollView) {
        scrollView.post {
            scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * When the last item is fully visible and its bottom edge falls below the top of the first
     * floating button, both buttons move by moveX. In every other case they return home. For
     * example, an item at y 1800 with height 150 ends at 1950, below a button at 1900, so the
     * buttons move.
     */
    protected fun registerScrollListener(recyclerView: EmptyRecyclerView, moveX: Float = -150f) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(!isViewValid()) return;
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val count = layoutManager.itemCount
                // Returns -1 when no item is completely visible, which falls into the reset branch
                // below.
                val lastVisiblePosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                val firstFabView = requireMainActivity().getFirstFloatingButton()
                if (count > 0 && count - 1 == lastVisiblePosition) {
                    val lastVisibleView: View? = layoutManager.findViewByPosition(lastVisiblePosition)
                    val fabLocation = IntArray(2)
                    firstFabView.getLocationOnScreen(fabLocation)
                    val lastVisibleViewLocation = IntArray(2)
                    lastVisibleView?.getLocationOnScreen(lastVisibleViewLocation)

                    // move the buttons aside when the last item would be covered by them
                    if (lastVisibleViewLocation[1] + lastVisibleView!!.height > fabLocation[1]) {
                        moveAwayFloatingButtons(moveX)
                    } else {
                        resetFloatingButtonsPosition()
                    }
                } else {
                    resetFloatingButtonsPosition()
                }
            }
        })
    }

    /**
     * Moves both floating buttons dx sideways and 100 pixels up, measured from their layout
     * positions.
     */
    protected fun moveAwayFloatingButtons(dx: Float = -150f) {
        translateButton(requireMainActivity().getFirstFloatingButton(), dx, -100f)
        translateButton(requireMainActivity().getSecondFloatingButton(), dx, -100f)
    }

    private fun translateButton(btn: FloatingActionButton, x: Float, y: Float) {
        // Translation is relative to the layout position, so (0, 0) puts the button back where the
        // layout placed it. The animation takes 200 ms.
        btn.animate().translationX(x).translationY(y).setDuration(200).start()
    }

    /**
     * Called on resume and from the scroll listener whenever the last item is not covered.
     */
    protected fun resetFloatingButtonsPosition() {
        translateButton(requireMainActivity().getFirstFloatingButton(), 0f, 0f)
        translateButton(requireMainActivity().getSecondFloatingButton(), 0f, 0f)
    }

    /**
     * Companion fields are shared by every BaseFragment instance, so one open action mode or
     * license dialog is visible to all screens.
     */
    companion object {
        internal var _actionMode: ActionMode? = null
        private var _licenseAlertDialog: AlertDialog? = null
    }
}
