/*
 * Hosts the app's drawer-and-toolbar navigation shell and links it to subscription state. Before
 * any view is built, onCreate loads settings, migrations, the API token and group navigation data
 * on the IO dispatcher while blocking, then sets up SSL, registers as the subscription listener
 * and starts the backup and statistics schedulers. Subscription callbacks, onResume and the dialog
 * actions all end in setUnlimitedHeader or setFreeVersionHeader, which toggle views in the drawer
 * header. Fragments reach the shared overlay views (floating buttons, help layout, drawer lock)
 * through public helpers that read the binding. The binding is null after onDestroy.
 */
package com.lanlalix.reach

import android.os.Build
import android.os.Bundle
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.BackupController
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.listeners.IFloatingButtonListener
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.core.statistics.StatisticsProvider
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionDialogListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPostAction
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionPurchaseListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionReadyListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionRedeemListener
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionStatusListener
import com.lanlalix.reach.databinding.ActivityMainBinding
import com.lanlalix.reach.databinding.FragmentSettingsBinding
import com.lanlalix.reach.databinding.PartFragmentHelpBinding
import com.lanlalix.reach.helpers.BackupHelper
import com.lanlalix.reach.helpers.DialogHelper
import com.lanlalix.reach.library.core.helpers.VersionHelper
import com.lanlalix.reach.library.core.schedulers.DefaultScheduler
import com.lanlalix.reach.library.core.service.ReachServiceProvider
import com.lanlalix.reach.ui.IMainActivity
import com.lanlalix.reach.ui.dialogs.RedeemCodeDialogFragment
import com.lanlalix.reach.ui.dialogs.SubscriptionDialogFragment
import com.lanlalix.reach.ui.dialogs.SubscriptionHelpDialogFragment
import com.lanlalix.reach.ui.models.ReachViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Implements the subscription and main-activity interfaces so the subscription provider and the
 * dialogs can call back into this activity.
 */
class MainActivity : AppCompatActivity(),
    ISubscriptionStatusListener,
    ISubscriptionDialogListener,
    IMainActivity,
    ISubscriptionRedeemListener {
    private val viewModel: ReachViewModel by viewModels()
    /**
     * Assigned in onCreate and read by the toolbar click listener and onSupportNavigateUp, so
     * neither may run before onCreate.
     */
    private lateinit var _appBarConfiguration: AppBarConfiguration
    private var _binding: ActivityMainBinding? = null
    /**
     * Both schedulers are built when the activity is constructed, scheduled in onCreate and
     * cancelled in onDestroy.
     */
    private val _backupScheduler = DefaultScheduler(BackupController.getInstance())
    private val _statisticsScheduler = DefaultScheduler(StatisticsProvider.getInstance(this))
    /**
     * When true, the toolbar navigation icon acts as a back press instead of toggling the drawer
     * or navigating up; resetBackPress sets it back to false.
     */
    private var _useBackPress = false
    private var _navController: NavController? = null
    /**
     * Throws when _binding is null, before inflation in onCreate or after onDestroy, which is why
     * several helpers check _binding first.
     */
    val binding get() = _binding!!
    /**
     * Receives clicks from both floating buttons; while null, clicks are ignored.
     */
    private var _floatingButtonsDelegate: IFloatingButtonListener? = null
    /**
     * Kept so that a newly shown redeem dialog first dismisses the one shown before it.
     */
    private var _enterpriseRedeemDialog: RedeemCodeDialogFragment? = null

    override fun onLicenseActivated() {
        setUnlimitedHeader()
    }

    override fun onEnterpriseLicenseDeactivated() {
        DialogHelper.showMessage(
            this,
            getString(R.string.license_enterprise_deactivated),
            getString(R.string.main_activity_license_deactivated)
        )
    }

    /**
     * Runs on every resume: the license header is refreshed first, then any pending redemption
     * code is offered, and the contact caches are cleared.
     */
    override fun onResume() {
        super.onResume()
        updateSubscriptionInformation()
        checkRedemptionCode()
        DeviceContactsProvider.clearCaches()
    }

    /**
     * Enterprise users are never prompted. The code is cleared before the dialog opens, so it is
     * shown once and a later resume does not show it again; both null and "" count as no code.
     */
    private fun checkRedemptionCode() {
        if (SubscriptionFactory.getSubscriptionProvider().isEnterpriseLicense()) return
        val code = redemptionCode

        if (!code.isNullOrEmpty()) {
            redemptionCode = null
            _enterpriseRedeemDialog?.dismiss()

            _enterpriseRedeemDialog = SubscriptionFactory.getSubscriptionProvider().showEnterpriseRedeemCodeDialog(
                supportFragmentManager,
                this,
                code
            )
        }
    }

    /**
     * The header follows isLicenseValid as it stands when checkSubscription returns. Later changes
     * reach the header through onLicenseActivated and onEnterpriseLicenseActivated.
     */
    private fun updateSubscriptionInformation() {
        val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()
        subscriptionProvider.checkSubscription(this, lifecycleScope)

        if (subscriptionProvider.isLicenseValid()) {
            this.setUnlimitedHeader()
        } else {
            this.setFreeVersionHeader()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Android id and the database are set up before the settings work below.
        ReachSettings.initAndroidId(this)

        ReachDatabase.initDatabase(applicationContext)

        // blocking - settings, migrations, API token and group navigation are ready before the UI is built
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.loadSettings()
                ReachSettings.doMigrations(applicationContext)
                ReachSettings.initServiceApiToken()

                GroupCache.updateGroupsNavigationInformation() // update groups navigation on app start
            }
        }

        ReachServiceProvider.initSsl(applicationContext, ReachSettings.serviceApiToken)

        // Registered before the schedulers start and before onResume calls checkSubscription, so
        // license events from then on reach this activity.
        SubscriptionFactory.getSubscriptionProvider().setSubscriptionListener(this)

        // app was restored, reset basic settings
        if (BackupHelper.isRestored(applicationContext)) {
            // Uses the same blocking pattern, so the reset is complete before the message table
            // and the UI are touched.
            runBlocking {
                launch(Dispatchers.IO) {
                    ReachSettings.resetBasicSettings()
                }
            }
        }

        // all In Progress messages must be in paused state at app start
        ReachDatabase.getInstance().messageDao().pauseWithInProgressState()

        _backupScheduler.schedule(this)
        _statisticsScheduler.schedule(this)

        // setContentView must come before findNavController, which looks up the nav host view
        // inside the inflated layout.
        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.appBarMain.topAppBar)

        val navController = findNavController(R.id.nav_host_fragment)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        _appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.nav_messages,
                R.id.nav_messages_draft,
                R.id.nav_messages_paused,
                R.id.nav_messages_sent,
                R.id.nav_groups,
                R.id.nav_settings,
                R.id.nav_help,
                R.id.nav_contact_us,
                R.id.nav_terms_of_use,
                R.id.nav_privacy_policy
            ),
            binding.drawerLayout
        )
        setupActionBarWithNavController(navController, _appBarConfiguration)
        binding.navView.setupWithNavController(navController)
        binding.appBarMain.toolbarLayout.setupWithNavController(
            binding.appBarMain.topAppBar,
            navController,
            _appBarConfiguration
        )

        // Replaces the toolbar's default navigation handling. Back-press mode wins first. Then,
        // for example, on nav_groups the icon opens or closes the drawer, and on any destination
        // outside the set it pops with navigateUp.
        binding.appBarMain.topAppBar.setNavigationOnClickListener {
            if (_useBackPress) {
                onBackPressed()
                return@setNavigationOnClickListener
            }

            val drawerLayout: DrawerLayout = binding.drawerLayout
            val topLevelDestinations = _appBarConfiguration.topLevelDestinations
            val isTopLevelDestination = topLevelDestinations.contains(
                navController.currentDestination?.id
            )

            if (isTopLevelDestination) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    drawerLayout.openDrawer(GravityCompat.START)
                }
            } else {
                navController.navigateUp()
            }
        }

        // The header upgrade link logs an analytics event, then opens the subscription dialog with
        // no post action.
        binding.navView.getHeaderView(0).findViewById<TextView>(R.id.textViewUpgrade)
            ?.setOnClickListener {
                FirebaseAnalytics.getInstance(this).logEvent(
                    "open_subscription_dialog",
                    ReachSettings.getAnalyticsBundle()
                )
                showSubscriptionMessagesDialog(null)
            }

        binding.appBarMain.actionButtonFirst.setOnClickListener {
            _floatingButtonsDelegate?.onFirstFloatingButtonClicked()
        }

        binding.appBarMain.actionButtonSecond.setOnClickListener {
            _floatingButtonsDelegate?.onSecondFloatingButtonClicked()
        }

        _navController = navController

        setVersionHeader()
        configureDrawerEvents()
        preloadViews()

        // Set last, after all setup has succeeded; only onCreate and onDestroy change it.
        isActivityRunning = true
    }

    /**
     * Inflates the settings layout on the Default dispatcher and stores it in the view model,
     * which survives configuration changes, for later use by the settings screen.
     */
    fun preloadViews () {
        // the settings layout is inflated in advance on API 26 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lifecycleScope.launch(Dispatchers.Default) {
                viewModel.preloadedFragmentSettingsBinding = FragmentSettingsBinding.inflate(layoutInflater)
            }
        }
    }

    /**
     * Navigation is deferred until onDrawerClosed, so the destination changes only once the drawer
     * has finished closing. Both listeners share pendingNavigationAction. If several items are
     * picked before the drawer closes, only the last one runs. Clearing it after use means a later
     * close with no new selection navigates nowhere.
     */
    private fun configureDrawerEvents() {
        var pendingNavigationAction: (() -> Unit)? = null
        val navigationView = binding.navView
        val drawerLayout = binding.drawerLayout

        navigationView.setNavigationItemSelectedListener { menuItem ->
            pendingNavigationAction = {
                val navController = findNavController(R.id.nav_host_fragment)
                navController.navigate(menuItem.itemId)
            }
            drawerLayout.closeDrawer(GravityCompat.START)

            // Group data starts loading right away on IO, at the same time as the drawer is
            // closing, instead of waiting for navigation.
            if (menuItem.itemId == R.id.nav_groups) {
                lifecycleScope.launch(Dispatchers.IO) {
                    GroupCache.loadDataIfNecessary()
                }
            }
            // Returning true marks the item as handled and shows it as selected.
            true
        }

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerStateChanged(newState: Int) {}
            override fun onDrawerClosed(drawerView: View) {
                pendingNavigationAction?.invoke()
                pendingNavigationAction = null
            }
        })
    }

    /**
     * The version is shown with a "v" prefix; for version 2.1 the footer reads "v2.1".
     */
    private fun setVersionHeader() {
        binding.navViewVersionFooter.getHeaderView(0)
            .findViewById<TextView>(R.id.text_view_version)
            ?.text = "v${VersionHelper.getVersion(applicationContext)}"
    }

    private fun setFreeVersionHeader() {
        setHeader(
            freeViewVisibility = View.VISIBLE,
            unlimitedViewVisibility = View.GONE
        )
    }

    fun setUnlimitedHeader() {
        setHeader(
            freeViewVisibility = View.GONE,
            unlimitedViewVisibility = View.VISIBLE
        )
    }

    /**
     * Does nothing when the binding is gone, so subscription callbacks that arrive after onDestroy
     * are harmless. Missing views are skipped through the safe calls. In the free state the
     * upgrade link and subtitle show and the unlimited subtitle is hidden; the unlimited state is
     * the reverse.
     */
    private fun setHeader(
        freeViewVisibility: Int,
        unlimitedViewVisibility: Int
    ) {
        if (_binding == null) return

        val headerView = binding.navView.getHeaderView(0)
        headerView.findViewById<TextView>(R.id.textViewUpgrade)?.visibility = freeViewVisibility
        headerView.findViewById<TextView>(R.id.textViewSubtitle)?.visibility = freeViewVisibility
        headerView.findViewById<TextView>(R.id.textViewSubtitleUnlimited)?.visibility =
            unlimitedViewVisibility
    }

    override fun onSupportNavigateUp(): Boolean {
        // Allows NavigationUI to support proper up navigation or the drawer layout
        // drawer menu, depending on the situation
        val navigationController = findNavController(R.id.nav_host_fragment)
        // At a top-level destination this opens the drawer, otherwise it pops the back stack;
        // super handles the case where nothing was done.
        return navigationController.navigateUp(_appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        super.onDestroy()

        isActivityRunning = false
        // Clearing the binding makes the guarded helpers return early from now on.
        _binding = null

        _backupScheduler.cancel()
        _statisticsScheduler.cancel()
    }

    /**
     * The dialog's state is reset through a static call just before each show, so a new dialog
     * never starts in a billing, error or subscribed state left from an earlier one. An empty
     * message is the default.
     */
    fun showSubscriptionMessagesDialog(
        postAction: ISubscriptionPostAction?,
        message: String = ""
    ) {
        val subscriptionDialogFragment =
            SubscriptionDialogFragment(postAction, message)
        SubscriptionDialogFragment.resetState()
        subscriptionDialogFragment.show(supportFragmentManager, "SubscriptionDialogFragment")
    }

    /**
     * The dialog switches to its billing state while the purchase runs. On completion it shows as
     * subscribed and the header switches to unlimited; on failure it shows an error.
     */
    override fun subscribe(subscriptionPackageId: String) {
        SubscriptionDialogFragment.setBillingState()
        SubscriptionFactory.getSubscriptionProvider().subscribe(
            subscriptionPackageId,
            this,
            object : ISubscriptionPurchaseListener {

                override fun onError() {
                    SubscriptionDialogFragment.showError()
                }

                override fun onCompleted() {
                    SubscriptionDialogFragment.showSubscribed()
                    setUnlimitedHeader()
                }
            }
        )
    }

    /**
     * Re-reads the purchased subscriptions. If the license is valid, the dialog shows as
     * subscribed and the header is updated. If not, the dialog returns to its initial state and
     * the help dialog opens; a query error shows an error.
     */
    override fun updateSubscription() {
        SubscriptionDialogFragment.setBillingState()
        val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()

        subscriptionProvider.getPurchasedSubscriptions(applicationContext, object : ISubscriptionReadyListener {
            override fun onReady() {
                if (subscriptionProvider.isLicenseValid()) {
                    SubscriptionDialogFragment.showSubscribed()
                    setUnlimitedHeader()
                } else {
                    SubscriptionDialogFragment.showInitial()
                    showSubscriptionHelp()
                }
            }

            override fun onError() {
                SubscriptionDialogFragment.showError()
            }
        })
    }

    fun showSubscriptionHelp() {
        val subscriptionHelpDialogFragment = SubscriptionHelpDialogFragment()
        subscriptionHelpDialogFragment.show(supportFragmentManager, "SubscriptionHelpDialogFragment")
    }

    fun closeDrawer() {
        // Every exception is swallowed, including the one binding throws when _binding is null, so
        // this can be called at any point in the lifecycle.
        try {
            val drawer: DrawerLayout = binding.drawerLayout
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START)
            }
        } catch (_: Exception) {
        }
    }

    fun lockDrawer() {
        // Locked closed means swiping cannot open the drawer until unlockDrawer is called.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * These getters use binding directly and throw if called after onDestroy.
     */
    fun getFirstFloatingButton(): FloatingActionButton {
        return binding.appBarMain.actionButtonFirst
    }

    fun getSecondFloatingButton(): FloatingActionButton {
        return binding.appBarMain.actionButtonSecond
    }

    fun getHelpLayout(): PartFragmentHelpBinding? {
        // Returns null once the activity is destroyed, so callers must handle that case.
        if (_binding == null) return null
        return binding.appBarMain.includeLayoutHelp
    }

    /**
     * Hides both buttons and the help overlay. _floatingButtonsDelegate stays set, but hidden
     * buttons cannot be clicked.
     */
    fun resetOverlayViews() {
        binding.appBarMain.actionButtonFirst.visibility = View.GONE
        binding.appBarMain.actionButtonSecond.visibility = View.GONE
        binding.appBarMain.includeLayoutHelp.layoutHelp.visibility = View.GONE
    }

    /**
     * A button given no resource id keeps whatever visibility it had, so a button left visible
     * from an earlier screen stays visible unless resetOverlayViews ran first.
     */
    fun enableFloatingButtons(
        delegate: IFloatingButtonListener,
        firstButtonResourceId: Int? = null,
        secondButtonResourceId: Int? = null
    ) {
        if (_binding == null) return
        _floatingButtonsDelegate = delegate

        firstButtonResourceId?.let {
            binding.appBarMain.actionButtonFirst.visibility = View.VISIBLE
            binding.appBarMain.actionButtonFirst.setImageResource(it)
        }

        secondButtonResourceId?.let {
            binding.appBarMain.actionButtonSecond.visibility = View.VISIBLE
            binding.appBarMain.actionButtonSecond.setImageResource(it)
        }
    }

    /**
     * Lets interface callers get a Context without depending on the activity type.
     */
    override val activityContext: Context
        get() = this

    override fun onEnterpriseLicenseActivated(context: Context) {
        updateSubscriptionInformation()
    }

    /**
     * Coroutines started in this scope are cancelled when the activity is destroyed.
     */
    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    fun resetBackPress() {
        this._useBackPress = false
    }

    /**
     * These values belong to the process, not the instance, so they outlive a recreated activity.
     * redemptionCode is public and read back and cleared in checkRedemptionCode.
     */
    companion object {
        private var _isActivityRunning = false
        var redemptionCode: String? = null
        var isActivityRunning: Boolean
            get() = _isActivityRunning
            /**
             * Only this class can change the flag; onCreate sets it and onDestroy clears it.
             */
            private set(value) {
                _isActivityRunning = value
            }
    }
}
