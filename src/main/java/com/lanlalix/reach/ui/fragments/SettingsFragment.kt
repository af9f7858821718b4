/*
 * Builds the settings screen. Each control is tied to a ReachSettings value: user edits are saved
 * at once by listeners, and stored values are loaded back into the controls every time the
 * fragment starts. onCreate registers the document and permission launchers. onStart attaches
 * listeners once per view root through initUserInterface, then always runs updateInterfaceValues;
 * because that writes to the controls in code, the listeners fire again and save the same values.
 * Backup export and import go through system document screens, and their stream work runs on the
 * IO dispatcher behind a loading dialog. The extension status is checked off the main thread, and
 * the result decides which install or configure controls are shown.
 */
package com.lanlalix.reach.ui.fragments

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.PermissionChecker
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.backup.BackupController
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.SmtpSettings
import com.lanlalix.reach.core.google.voice.GoogleVoiceClient
import com.lanlalix.reach.core.listeners.IGoogleVoiceLoginDialogListener
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.core.subscription.interfaces.ISubscriptionRedeemListener
import com.lanlalix.reach.databinding.DialogAvaiableBackupsBinding
import com.lanlalix.reach.databinding.DialogGoogleVoiceUpdateContactsBinding
import com.lanlalix.reach.databinding.FragmentSettingsBinding
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.DeviceHelper
import com.lanlalix.reach.helpers.DialogHelper
import com.lanlalix.reach.helpers.LogHelper
import com.lanlalix.reach.helpers.PhoneLineHelper
import com.lanlalix.reach.helpers.UpdateHelper
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.library.core.exceptions.InvalidRequestException
import com.lanlalix.reach.library.core.exceptions.ServiceConnectionException
import com.lanlalix.reach.library.core.helpers.PackageHelper
import com.lanlalix.reach.library.core.service.ReachServiceProvider
import com.lanlalix.reach.ui.controls.BackupItem
import com.lanlalix.reach.ui.models.ReachViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Also implements the subscription-redeem and Google Voice login listener interfaces, so the
 * redeem dialog and the login flow can call back into this screen; the other overrides below come
 * from those interfaces or from BaseFragment.
 */
class SettingsFragment : BaseFragment<FragmentSettingsBinding>(R.layout.fragment_settings), ISubscriptionRedeemListener,
    IGoogleVoiceLoginDialogListener {
    /**
     * Shared with the activity, which can hold a settings binding prepared ahead of time for
     * onCreateView to reuse.
     */
    private val viewModel: ReachViewModel by activityViewModels()

    /**
     * Index 0 means ContactSortingTypes.FIRST_NAME and index 1 means LAST_NAME, both in the
     * sorting watcher and in updateDefaultSortingValues, so the order of this list must not
     * change.
     */
    private lateinit var _contactSortingValues: List<String>
    /**
     * These launchers are assigned in onCreate and launched only later; because they are lateinit,
     * using one before registerActivityResults has run throws.
     */
    private lateinit var _permissionReadStorageActivity: ActivityResultLauncher<String>
    private lateinit var _openBackupFileActivity: ActivityResultLauncher<Array<String>>
    private lateinit var _saveBackupFileActivity: ActivityResultLauncher<String>
    /**
     * Holds the last Google Voice contacts prompt, so that showing a new prompt cancels the one
     * still open.
     */
    private var _googleVoiceContactsUpdateAlert: AlertDialog? = null
    /**
     * Holds the last storage explanation dialog; it is dismissed before a new one is shown, so
     * only one stays open.
     */
    private var _permissionReadStorageAlertDialog: AlertDialog? = null
    /**
     * Parallel lists rebuilt by populateDefaultSendingMethod: the label at index i names the
     * destination type at index i, and the sending-method watcher maps the chosen text back to a
     * type through both lists.
     */
    private var _sendViaValues: List<String> = listOf()
    private var _sendViaTypes: List<DestinationTypes> = listOf()
    /**
     * Used whenever the port field is empty or holds text that is not a valid port.
     */
    private val _defaultSmtpPort = 25
    /**
     * Highest accepted port; getSmtpPort accepts 0 up to and including this value.
     */
    private val _portMaxValue = 65535

    /**
     * Set to true only when the status check in updateReachServiceControls fails with an exception
     * other than a connection failure; the configure button reads it to decide whether to pass the
     * API token.
     */
    var _setExtensionKey = false

    /**
     * The root that listeners were attached to. onStart compares it by identity, so a preloaded
     * root that is reused is not set up twice, while a newly inflated root is.
     */
    private var _initializedRoot: View? = null
    /**
     * Set when updateReachServiceControls launches the extension. Nothing in this class resets it,
     * so the launch-and-retry happens at most once for each fragment instance.
     */
    private var _extensionLaunchTried = false

    /**
     * Returns the root of the activity's preloaded binding when that works, and otherwise inflates
     * a new binding; either way, binding is assigned before the view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //reuse the binding preloaded by the activity on Android 8+
        try {
            // If the view model's binding is null, the !! throws; the exception is recorded to
            // Crashlytics and execution falls through to the plain inflate below.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding = viewModel.preloadedFragmentSettingsBinding!!
                requireMainActivity().preloadViews()
                return binding.root
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Attaches listeners only for a root seen for the first time. For a root that is already set
     * up, it refreshes only the parts that can change while the screen is away: upgrade
     * availability, Google Voice login and the destination list.
     */
    override fun onStart() {
        super.onStart()
        // For example, when the fragment comes back from the back stack with the same preloaded
        // root, the else branch runs; a newly inflated root fails the identity check and gets a
        // full setup.
        if (_initializedRoot !== binding.root) {
            _initializedRoot = binding.root
            initUserInterface()
        } else {
            initUpgradeControls()
            updateGoogleVoiceState()
            populateDefaultSendingMethod()
        }
        // Runs on every start, including the first, so stored values always replace whatever the
        // controls show.
        updateInterfaceValues()
    }

    /**
     * Shows install controls if the extension is missing. Otherwise it checks the extension's
     * status on the IO dispatcher and shows the configure controls if that check fails. A
     * successful check leaves all four controls hidden.
     */
    private fun updateReachServiceControls(canLaunchApp: Boolean = true) {
        if (!isViewValid()) {
            return
        }

        // Cleared before each check, so a token is only offered after the latest check has failed.
        _setExtensionKey = false

        LogHelper.debugLog("SettingsFragment::updateReachServiceControls(canLaunchApp = $canLaunchApp)")

        // All four controls start hidden; each branch below shows only the ones that apply to it.
        binding.partSendProcedure.btnInstallService.visibility = View.GONE
        binding.partSendProcedure.textViewReachServiceNotInstalled.visibility = View.GONE
        binding.partSendProcedure.textViewReachServiceNotConfigured.visibility = View.GONE
        binding.partSendProcedure.btnConfigureService.visibility = View.GONE

        val packageManager = requireContext().packageManager
        // A missing extension ends the method here, without any status check.
        if (!PackageHelper.isPackageInstalled("com.lanlalix.reach.extension", packageManager)) {
            binding.partSendProcedure.btnInstallService.visibility = View.VISIBLE
            binding.partSendProcedure.textViewReachServiceNotInstalled.visibility = View.VISIBLE

            return
        }

        // The status call may block or wait with delays, so it runs on IO; every change to the
        // views switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                try {
                    ReachServiceProvider.getInstance().getSettingsStatus(requireContext())
                } catch (e: InvalidRequestException) {
                    LogHelper.debugLog("SettingsFragment::updateReachServiceControls() >> initial InvalidRequestException")
                    throw e
                } catch (e: Exception) {
                    LogHelper.debugLog("SettingsFragment::updateReachServiceControls() >> initial general Exception")
                    LogHelper.debugLog(e.toString())

                    // When launching is not allowed or was already tried, the error goes straight
                    // to the outer catches, so leaving and returning to the screen cannot start
                    // the extension again and again.
                    if (!canLaunchApp || _extensionLaunchTried) {
                        LogHelper.debugLog("SettingsFragment::updateReachServiceControls() >> cannot launch the app, throw exception")
                        throw e
                    }
                    _extensionLaunchTried = true

                    // Waits one second before launching the extension and one second after, then
                    // checks the status a second time. A failure of this second check also goes to
                    // the outer catches.
                    delay(1000)

                    //try to activate extension in case if it was just installed
                    withContext(Dispatchers.Main) {
                        val intent = PackageHelper.getExtensionLaunchIntent(requireContext())
                        if (intent != null) {
                            startActivity(intent)
                        }
                    }

                    //continue
                    delay(1000)

                    LogHelper.debugLog("SettingsFragment::updateReachServiceControls() >> checking status")

                    ReachServiceProvider.getInstance().getSettingsStatus(requireContext())
                }
            } catch (e: ServiceConnectionException) {
                withContext(Dispatchers.Main) {
                    updateReachServiceNotAuthorised(e)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // By the time this coroutine resumes the view may be gone, so nothing is
                    // changed without a valid view.
                    if (isViewValid()) {
                        //the extension has to receive the api token when it is configured
                        _setExtensionKey = true

                        binding.partSendProcedure.textViewReachServiceNotConfigured.visibility = View.VISIBLE
                        binding.partSendProcedure.btnConfigureService.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity result launchers must be registered before the fragment is started, which is
        // why this runs in onCreate and not where the launchers are used.
        registerActivityResults()

        // The order of these labels sets the index mapping described at _contactSortingValues.
        _contactSortingValues = mutableListOf(getString(R.string.settings_fragment_sort_by_first_name),
            getString(R.string.settings_fragment_sort_by_last_name))
    }

    /**
     * Asks for confirmation, then restores the named automatic backup on the calling thread, shows
     * the result and reloads every control from the restored settings.
     */
    internal fun onImportFromAutoBackup(fileName: String) {
        showImportYesNoDialog { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                showBackupResultMessage(BackupController.getInstance().restore(requireContext(), fileName))
                updateInterfaceValues()
            }
        }
    }

    /**
     * Asks for confirmation before reading the chosen document; the import itself runs on IO
     * behind a loading dialog.
     */
    private fun onImportFromUri(uri: Uri) {
        showImportYesNoDialog { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // If the resolver returns no stream, nothing happens and no loading dialog is
                // shown.
                val stream = requireContext().contentResolver.openInputStream(uri)
                if (stream != null) {
                    showLoadingDialog()
                    lifecycleScope.launch(Dispatchers.IO) {
                        importFromStream(stream)
                    }
                }
            }
        }
    }

    /**
     * Sets up three launchers: open a backup archive, create a new archive, and request the
     * storage permission.
     */
    private fun registerActivityResults() {
        //occurs when file selected at the navigation screen
        _openBackupFileActivity = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) {
                onImportFromUri(uri)
            }
        }

        //occurs when file saved at the navigation screen
        _saveBackupFileActivity =
            registerForActivityResult(ActivityResultContracts.CreateDocument("application/x-zip")) { uri ->
                if (uri != null) {
                    // Mode "wt" truncates the document, so choosing an existing file replaces its
                    // content instead of appending to it.
                    val stream = requireContext().contentResolver.openOutputStream(uri, "wt")

                    if (stream != null) {
                        showLoadingDialog()

                        lifecycleScope.launch(Dispatchers.IO) {
                            exportToStream(stream)
                        }
                    }
                }
            }

        //occurs when permissions dialog is showed, possibly permissions changed
        _permissionReadStorageActivity = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // A denial unchecks and turns off attachment embedding; a grant changes nothing
            // because the box is already checked.
            if (!it) {
                disableAttachments()
            }
        }
    }

    /**
     * Attaches listeners and fills the static choices; stored values are loaded separately by
     * updateInterfaceValues, which onStart calls afterwards.
     */
    private fun initUserInterface() {
        //general settings
        initSortGroupsItems()
        initSortContactsItems()
        initSendBy()

        initEnterpriseControls()
        initMailServerControls()
        initBackupControls()

        initSimControls()

        binding.partAdvanced.btnAdvancedSettings.setOnClickListener {
            //navigate to the advanced settings
            navigateToDestination(R.id.action_settings_to_advanced_settings)
        }

        //Sending via SMS
        initSmsAutomationControls()
        initGoogleVoiceControls()

        //Upgrade
        initUpgradeControls()

        initReachServiceControls()
    }

    /**
     * The install button opens the extension's store page; the configure button opens the
     * extension itself.
     */
    private fun initReachServiceControls() {
        binding.partSendProcedure.btnInstallService.setOnClickListener {
            navigateToReachExtensionApp()
        }

        binding.partSendProcedure.btnConfigureService.setOnClickListener {
            val intent = PackageHelper.getExtensionLaunchIntent(requireContext())
            if (intent != null) {
                // The token is sent only after a failed status check; CLEAR_TOP is assigned, not
                // added, so it replaces any flags the launch intent already had.
                if (_setExtensionKey) {
                    intent.putExtra("set-api-token", ReachSettings.serviceApiToken)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }

                startActivity(intent)
            }
        }
    }

    /**
     * Shows the upgrade row only while UpdateHelper reports a newer version.
     */
    private fun initUpgradeControls() {
        if (UpdateHelper.hasNewVersion(requireContext(), true)) {
            binding.partGeneral.linearLayoutUpgrade.visibility = View.VISIBLE

            binding.partGeneral.btnUpgrade.setOnClickListener {
                // Checks again at click time, because an update may have been installed while the
                // button was on screen.
                if (UpdateHelper.hasNewVersion(requireContext(), true)) {
                    UpdateHelper.showUpdateDialog(requireContext(), true)
                }
            }
        } else {
            binding.partGeneral.linearLayoutUpgrade.visibility = View.GONE
        }
    }

    private fun initGoogleVoiceControls() {
        // Both buttons stay hidden until the asynchronous login check below decides which one to
        // show.
        binding.partGoogleVoice.btnGoogleVoiceLogin.visibility = View.GONE
        binding.partGoogleVoice.btnGoogleVoiceLogout.visibility = View.GONE

        binding.partGoogleVoice.btnGoogleVoiceLogin.setOnClickListener {
            showGoogleVoiceLogin()
        }

        binding.partGoogleVoice.btnGoogleVoiceLogout.setOnClickListener {
            logOutGoogleVoice()
        }

        updateGoogleVoiceState()
    }

    /**
     * Creates a new client, tries to log in on IO, then updates the views on Main with the result
     * and the client's email.
     */
    private fun updateGoogleVoiceState() {
        lifecycleScope.launch(Dispatchers.IO) {
            val client = GoogleVoiceClient()
            val result = client.login()

            withContext(Dispatchers.Main) {
                updateGoogleVoiceElementsVisibility(result, client.userEmail)
            }
        }
    }

    /**
     * Updates the status text, email and button visibility; it returns quietly when getSafeBinding
     * gives null because the view is gone.
     */
    fun updateGoogleVoiceElementsVisibility(loggedIn: Boolean, userEmail: String) {
        val binding = getSafeBinding() ?: return

        if (loggedIn) {
            if (userEmail.isNotEmpty()) {
                binding.partGoogleVoice.textViewGoogleVoiceUserEmail.text = userEmail
            }

            binding.partGoogleVoice.textViewGoogleVoiceStatus.text =
                getString(R.string.fragment_settings_google_voice_logged_in)

            binding.partGoogleVoice.btnGoogleVoiceLogin.visibility = View.GONE
            binding.partGoogleVoice.btnGoogleVoiceLogout.visibility = View.VISIBLE
        } else {
            binding.partGoogleVoice.textViewGoogleVoiceStatus.text =
                getString(R.string.fragment_settings_google_voice_not_logged_in)

            binding.partGoogleVoice.btnGoogleVoiceLogin.visibility = View.VISIBLE
            binding.partGoogleVoice.btnGoogleVoiceLogout.visibility = View.GONE
        }

        // When logged in with an empty email, the old email text is kept but hidden.
        binding.partGoogleVoice.textViewGoogleVoiceUserEmail.visibility =
            if (loggedIn && userEmail.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Logs out only after a positive answer, and then shows the logged-out state with no email.
     */
    private fun logOutGoogleVoice() {
        showYesNoDialog(
            { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    GoogleVoiceClient().logout()

                    updateGoogleVoiceElementsVisibility(false, "")
                }
            },
            getString(R.string.fragment_settings_google_voice_logout_header),
            getString(R.string.fragment_settings_google_voice_logout_message)
        )
    }

    /**
     * The login button does not start a login; it only shows an error message with the Google
     * Voice title.
     */
    private fun showGoogleVoiceLogin() {
        showError(
            getString(R.string.message_worker_google_has_discontinued_the_third_party_api),
            getString(R.string.fragment_settings_google_voice)
        )
    }

    /**
     * The first five calls load values synchronously; the last one starts the extension status
     * check in the background.
     */
    fun updateInterfaceValues() {
        updateDefaultSortingValues()
        updateEnterpriseControls()
        initMailServerControlsValues()
        initBackupControlsValues()
        updateSmsAutomationControls()
        updateReachServiceControls()
    }

    private fun initSimControls() {
        populatePhoneLines()
    }

    private fun populatePhoneLines() {
        // If the view is not a MaterialAutoCompleteTextView, the cast gives null and the phone
        // line control is left empty.
        val dropDownControl = binding.partSim.autoCompleteTextPhoneLine as? MaterialAutoCompleteTextView ?: return

        dropDownControl.setText(getString(R.string.settings_fragment_loading))

        // Shows a loading text while PhoneLineHelper fills the list asynchronously; the callback
        // runs when the lines are ready.
        PhoneLineHelper.populatePhoneLinesControl(
            requireContext(),
            lifecycleScope, dropDownControl, null,
            {
                //clear the loading placeholder once the lines are loaded
                if (isViewValid() && dropDownControl.text.toString() == getString(R.string.settings_fragment_loading)) {
                    // The text is cleared only while the loading text is still shown, so a line
                    // already picked by the helper is kept; passing false sets the text without
                    // filtering the drop-down.
                    dropDownControl.setText("", false)
                }
                //show the saved default line and save the line picked from now on
                if (isViewValid()) {
                    // Built with the drop-down and this fragment and run at once through its
                    // invoke operator.
                    PopulatePhoneLinesAction(dropDownControl, this)()
                }
            }
        )
    }

    /**
     * Passes the new permission state to PhoneLineHelper so it can rebuild or adjust the phone
     * line choice.
     */
    override fun onReadPhoneStatePermissionChanged(isGranted: Boolean) {
        PhoneLineHelper.updateSelectionAccordingNewState(requireContext(), lifecycleScope,
            isGranted, binding.partSim.autoCompleteTextPhoneLine, true)
    }

    /**
     * Each checkbox listener reads the box's current state and saves it. When the values are
     * loaded in code and a box changes state, these listeners fire too.
     */
    private fun initBackupControls() {
        binding.partBackup.btnBackupExport.setOnClickListener {
            exportToXml()
        }

        binding.partBackup.btnBackupImport.setOnClickListener {
            showRestoreDialog()
        }

        binding.partBackup.checkBoxAutomaticBackups.setOnCheckedChangeListener { _, _ ->
            setAutomaticBackupsState(binding.partBackup.checkBoxAutomaticBackups.isChecked)
        }

        binding.partBackup.checkBoxBackupAttachments.setOnCheckedChangeListener { _, _ ->
            //disable or enable depending on the parameter set
            setEmbeddingBackupAttachmentsState(binding.partBackup.checkBoxBackupAttachments.isChecked)

            // Because this listener also fires when initBackupControlsValues checks the box, the
            // storage explanation can appear on start if embedding is on and the permission is
            // missing.
            if (binding.partBackup.checkBoxBackupAttachments.isChecked) {
                requestReadStoragePermissions()
            }
        }

        // The restore-from-store row is always hidden.
        binding.layoutRestoreFromGooglePlay.visibility = View.GONE
    }

    private fun onImportFromGooglePlayClick(view: View) {
        startImportDataFromGooglePlay()
    }

    /**
     * The setting is saved synchronously, so it is stored before the listener returns.
     */
    private fun setAutomaticBackupsState(isChecked: Boolean) {
        runBlocking {
            ReachSettings.setAutomaticBackupsState(isChecked)
        }
    }

    private fun setEmbeddingBackupAttachmentsState(isChecked: Boolean) {
        runBlocking {
            ReachSettings.setEmbeddingBackupAttachmentsState(isChecked)
        }
    }

    /**
     * Saves false first, then unchecks the box; unchecking fires the listener, which saves false
     * again and does not request a permission.
     */
    private fun disableAttachments() {
        setEmbeddingBackupAttachmentsState(false)
        binding.partBackup.checkBoxBackupAttachments.isChecked = false
    }

    /**
     * Loads the stored values; a box whose state changes fires its listener, which saves the value
     * it just read.
     */
    private fun initBackupControlsValues() {
        binding.partBackup.checkBoxAutomaticBackups.isChecked = ReachSettings.isAutomaticBackupsEnabled
        binding.partBackup.checkBoxBackupAttachments.isChecked = ReachSettings.isEmbedBackupAttachmentsEnabled
    }

    /**
     * The picker is filtered to zip archives; the result arrives in the OpenDocument callback.
     */
    private fun importFromXml() {
        _openBackupFileActivity.launch(arrayOf("application/zip"))
    }

    private fun exportToXml() {
        // The name follows "yyyy_MM_dd - HH_mm_ss - reach_backup.zip"; Locale.US keeps the digits
        // and separators the same on every device.
        val currentTime = SimpleDateFormat("yyyy_MM_dd - HH_mm_ss", Locale.US).format(Date())
        val title = "$currentTime - reach_backup.zip"

        _saveBackupFileActivity.launch(title)
    }

    private fun setSmtpAutomationState(isChecked: Boolean) {
        runBlocking {
            ReachSettings.setSmtpAutomationState(isChecked)
        }
    }

    private fun setTextAttachmentsState(isChecked: Boolean) {
        runBlocking {
            ReachSettings.setTextAttachmentsState(isChecked)
        }
    }

    /**
     * Turning the mail server on first checks the current form; every text field and the SSL box
     * save the whole form on each change.
     */
    private fun initMailServerControls() {
        binding.partSmtp.checkBoxSmtpUseMailServer.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // Turning it off is always allowed and needs no check.
                setSmtpAutomationState(false)
                return@setOnCheckedChangeListener
            }

            //verify settings
            val settings = getSmtpSetting()
            // An empty message from validate means the settings can be used.
            val errorMessage = settings.validate()

            if (errorMessage.isNotEmpty()) {
                //show error and revert control selection
                showError(
                    getString(R.string.settings_fragment_cannot_enable_due_to_error, errorMessage),
                    getString(R.string.settings_fragment_smtp_settings)
                )

                // Unchecking the box fires this listener again with false, which saves false
                // before the call below saves false once more.
                binding.partSmtp.checkBoxSmtpUseMailServer.isChecked = false

                setSmtpAutomationState(false)

                return@setOnCheckedChangeListener
            }

            //enable text messages
            setSmtpAutomationState(true)
        }

        // Every keystroke in any of the five fields rebuilds SmtpSettings from all fields through
        // getSmtpSetting and saves it.
        binding.partSmtp.editTextSmtpServerHost.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                saveSmtpSettings()
            }

        })

        binding.partSmtp.editTextSmtpServerPort.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                saveSmtpSettings()
            }

        })

        binding.partSmtp.editTextSmtpSendFromEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                saveSmtpSettings()
            }

        })

        binding.partSmtp.editTextSmtpServerPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                saveSmtpSettings()
            }

        })

        binding.partSmtp.editTextSmtpServerUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                saveSmtpSettings()
            }

        })

        // The SSL box also saves the whole form, not just its own flag.
        binding.partSmtp.checkBoxSmtpUseSslTls.setOnCheckedChangeListener { _, _ ->
            saveSmtpSettings()
        }

        // The attachment option is saved as it is; no check is done first.
        binding.partGeneral.checkBoxUseAttachmentsInTextMessages.setOnCheckedChangeListener { _, isChecked ->
            setTextAttachmentsState(isChecked)
        }
    }

    private fun setSmsAutomationState(enabled: Boolean) {
        runBlocking {
            ReachSettings.setSmsAutomationState(enabled)
        }
    }

    private fun initSmsAutomationControls() {
        // Reads the old state before saving the new one, so the install prompt appears only when
        // automation goes from off to on while the extension is missing.
        binding.partSendProcedure.checkBoxUseSmsAutomation.setOnCheckedChangeListener { _, isChecked ->
            val wasPreviouslyEnabled = ReachSettings.isSmsAutomationEnabled(null)

            //enable automation
            setSmsAutomationState(isChecked)

            //validate configuration
            if (!PackageHelper.isPackageInstalled("com.lanlalix.reach.extension",
                    requireContext().packageManager)
            ) {
                //show dialog if enabled - require installation
                if (isChecked && !wasPreviouslyEnabled) {
                    //disable if user clicked "cancel"
                    //install if was "ok"
                    val resultHandler = DialogInterface.OnClickListener { _, which ->
                        when (which) {
                            // Opening the store page leaves automation on.
                            DialogInterface.BUTTON_POSITIVE -> {
                                //install
                                navigateToReachExtensionApp()
                            }
                            // Cancel turns automation off and unchecks the box.
                            DialogInterface.BUTTON_NEGATIVE -> {
                                //disable automation
                                disableSmsAutomationSetting()
                            }
                        }
                    }

                    //show dialog
                    showCustomTwoButtonsDialog(resultHandler,
                        getString(R.string.settings_fragment_text_automation),
                        getString(R.string.settings_fragment_text_automation_message),
                        getString(R.string.settings_fragment_text_automation_install),
                        getString(R.string.settings_fragment_text_automation_cancel))
                }
            }
        }

        //track changes after user enters value using a keyboard
        binding.partSendProcedure.editTextSendingDelay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Saves on every keystroke; an empty field saves ReachConstants.DEFAULT_SENDING_DELAY.
            override fun afterTextChanged(s: Editable?) {
                setSendingDelay(getSendingDelay())
            }
        })

        // When focus leaves, the field is rewritten with the normalised value; for example, an
        // empty field then shows the default delay.
        binding.partSendProcedure.editTextSendingDelay.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                //generate value on the screen according to getSendingDelay
                setControlSendingDelayValue(getSendingDelay())
            }
        }
    }

    /**
     * Saved synchronously, like the other setters in this class.
     */
    private fun setSendingDelay(sendingDelay: Int) {
        runBlocking {
            ReachSettings.setSendingDelay(sendingDelay)
        }
    }

    /**
     * Tags the store link with the source "app_settings".
     */
    private fun navigateToReachExtensionApp() {
        navigateToReachExtensionApp(requireContext(), "app_settings")
    }

    /**
     * When loading changes the checkbox, its listener sees the new state equal to the stored
     * state, so the install prompt cannot appear from this call.
     */
    private fun updateSmsAutomationControls() {
        binding.partSendProcedure.checkBoxUseSmsAutomation.isChecked = ReachSettings.isSmsAutomationEnabled(null)
        setControlSendingDelayValue(ReachSettings.getSendingDelay())
    }

    /**
     * Fills the form only when SMTP settings have been stored; the two checkboxes are always
     * loaded.
     */
    private fun initMailServerControlsValues() {
        val settings = ReachSettings.smtpSettings

        if (settings != null) {
            // Each setText fires that field's watcher, which saves the whole form; until the last
            // field here is filled, those saves mix new values with what the fields held before.
            binding.partSmtp.editTextSmtpServerHost.setText(settings.host)
            binding.partSmtp.editTextSmtpServerPort.setText(settings.port.toString())
            binding.partSmtp.editTextSmtpSendFromEmail.setText(settings.from)
            binding.partSmtp.editTextSmtpServerPassword.setText(settings.password)
            binding.partSmtp.editTextSmtpServerUsername.setText(settings.username)
            binding.partSmtp.checkBoxSmtpUseSslTls.isChecked = settings.useSsl
        }
        // Checking this box in code runs the validation listener, so stored settings that fail
        // validation show an error and the option is turned off.
        binding.partSmtp.checkBoxSmtpUseMailServer.isChecked = ReachSettings.isSmtpAutomationEnabled
        binding.partGeneral.checkBoxUseAttachmentsInTextMessages.isChecked = ReachSettings.isTextAttachmentsEnabled()
    }

    private fun saveSmtpSettings() {
        setSmtpSettings(getSmtpSetting())
    }

    private fun setSmtpSettings(smtpSettings: SmtpSettings) {
        runBlocking {
            ReachSettings.setSmtpSettings(smtpSettings)
        }
    }

    /**
     * Host, sender, username and port are trimmed, but the password is used exactly as typed.
     */
    private fun getSmtpSetting(): SmtpSettings {
        return SmtpSettings(
            binding.partSmtp.editTextSmtpSendFromEmail.text.toString().trim(),
            binding.partSmtp.editTextSmtpServerHost.text.toString().trim(),
            getSmtpPort(),
            binding.partSmtp.editTextSmtpServerUsername.text.toString().trim(),
            binding.partSmtp.editTextSmtpServerPassword.text.toString(),
            binding.partSmtp.checkBoxSmtpUseSslTls.isChecked
        )
    }

    /**
     * Returns the integer in the field. An empty field gives the default; text that is not a
     * number, or that overflows Int, also gives the default and resets the field.
     */
    private fun getSendingDelay(): Int {
        val controlText = binding.partSendProcedure.editTextSendingDelay.text.toString().trim()
        var sendingDelay = ReachConstants.DEFAULT_SENDING_DELAY

        if (controlText.isNotEmpty()) {
            sendingDelay = try {
                controlText.toInt()
            } catch (e: Exception) {
                //not a number, reset the control to the default value
                setControlSendingDelayValue(sendingDelay)
                // Resetting the field fires the watcher again, which then saves the default value.
                sendingDelay
            }
        }

        return sendingDelay
    }

    /**
     * The watcher fires on this setText, so showing a value also saves it.
     */
    private fun setControlSendingDelayValue(delay: Int) {
        binding.partSendProcedure.editTextSendingDelay.setText(delay.toString())
    }

    /**
     * Reads the port field. An empty field returns 25 with no message; text that is not a number
     * or is outside 0 to 65535 shows an error, resets the field and returns 25.
     */
    private fun getSmtpPort(): Int {
        val text = binding.partSmtp.editTextSmtpServerPort.text.toString().trim()

        if (text.isEmpty()) {
            return _defaultSmtpPort
        }

        var port = _defaultSmtpPort

        try {
            port = text.toInt()

            // Both ends are valid; for example 65535 is returned as it is, while 70000 or -1 goes
            // to the catch below with the out-of-range message.
            if (port > _portMaxValue || port < 0) {
                throw Exception(getString(R.string.settings_fragment_smtp_port_is_out_of_range))
            }
        } catch (e: Exception) {
            //text has something not correct
            showError(
                getString(R.string.fragment_settings_smtp_port_error, _portMaxValue),
                getString(R.string.settings_fragment_smtp_settings)
            )

            // This setText fires the port watcher again; the field now reads "25", so that second
            // save succeeds without another error.
            binding.partSmtp.editTextSmtpServerPort.setText(_defaultSmtpPort.toString())
            binding.partSmtp.editTextSmtpServerPort.selectAll()

            port = _defaultSmtpPort
        }

        return port
    }

    private fun initEnterpriseControls() {
        binding.partRedeemCode.btnRedeemCode.setOnClickListener {
            showEnterpriseRedeemCodeDialog()
        }
    }

    /**
     * Shows either the license status or the redeem button, never both.
     */
    private fun updateEnterpriseControls() {
        val subscriptionManager = SubscriptionFactory.getSubscriptionProvider()

        if (subscriptionManager.isEnterpriseLicense()) {
            binding.partRedeemCode.btnRedeemCode.visibility = View.GONE
            binding.partRedeemCode.textViewEnterpriseLicenseStatus.visibility = View.VISIBLE
        } else {
            binding.partRedeemCode.textViewEnterpriseLicenseStatus.visibility = View.GONE
            binding.partRedeemCode.btnRedeemCode.visibility = View.VISIBLE
        }
    }

    /**
     * The redeem dialog is given this fragment, which hears about activation through
     * onEnterpriseLicenseActivated.
     */
    private fun showEnterpriseRedeemCodeDialog() {
        val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()
        subscriptionProvider.showEnterpriseRedeemCodeDialog(parentFragmentManager, this)
    }

    /**
     * Groups can only be sorted by name, so the list has one entry and it is always selected.
     */
    private fun initSortGroupsItems() {
        val dropDownControl = binding.partDefaultSorting.autoCompleteTextSortGroupsBy as? MaterialAutoCompleteTextView ?: return

        val list = mutableListOf(getString(R.string.settings_fragment_sort_by_names))

        dropDownControl.setText(list.first())
        dropDownControl.setSimpleItems(list.toTypedArray())
    }

    /**
     * Saves the chosen contact sorting each time the drop-down text changes.
     */
    private fun initSortContactsItems() {
        val dropDownControl = binding.partDefaultSorting.autoCompleteTextSortContactsBy as? MaterialAutoCompleteTextView ?: return

        dropDownControl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the first label gives FIRST_NAME; any other text, including text not in the
                // list (index -1), gives LAST_NAME.
                val sortType = if (_contactSortingValues.indexOf(dropDownControl.text.toString()) == 0) {
                    ContactSortingTypes.FIRST_NAME
                } else {
                    ContactSortingTypes.LAST_NAME
                }

                // Saved on IO without waiting, unlike the runBlocking setters.
                lifecycleScope.launch(Dispatchers.IO) {
                    ReachSettings.setDefaultContactsSorting(sortType)
                }
            }
        })
    }

    private fun updateDefaultSortingValues() {
        val dropDownControl = binding.partDefaultSorting.autoCompleteTextSortContactsBy as? MaterialAutoCompleteTextView ?: return
        // Every value other than FIRST_NAME shows the second label.
        val textPosition = if (ReachSettings.defaultContactsSorting == ContactSortingTypes.FIRST_NAME) 0 else 1

        // setText fires the sorting watcher, which saves the same value again.
        dropDownControl.setText(_contactSortingValues[textPosition])
        dropDownControl.setSimpleItems(_contactSortingValues.toTypedArray())
    }

    /**
     * Shows a restore dialog with a manual option and one row for each automatic backup.
     */
    private fun showRestoreDialog() {
        val view = View.inflate(requireContext(), R.layout.dialog_avaiable_backups, null)
        val backupsFunctionsBinding = DialogAvaiableBackupsBinding.bind(view)
        // When this list is empty, the heading is hidden and only the manual restore button is
        // left.
        val autoBackups = BackupController.getInstance().getLogicalBackups(requireContext())

        val dialog = MaterialAlertDialogBuilder(requireContext())
        dialog.setTitle(R.string.dialog_available_backups_backups_restore_data)
        dialog.setView(view)
        dialog.setNegativeButton(getString(R.string.dialogs_close), null)

        val dialogControl = dialog.create()

        //restore manually
        backupsFunctionsBinding.btnManualRestore.setOnClickListener {
            // The dialog closes before the document picker opens.
            dialogControl.dismiss()

            importFromXml()
        }

        //automatic backups
        backupsFunctionsBinding.textViewAutoBackups.isVisible = autoBackups.isNotEmpty()

        for (autoBackup in autoBackups) {
            // Each row gets its own listener holding the dialog, so choosing a backup can close
            // the dialog.
            val eventListener = RestoreDialogEventListener(dialogControl, this)

            val backupItem = BackupItem(requireContext(),
                autoBackup,
                eventListener)

            backupsFunctionsBinding.linearLayoutBackups.addView(backupItem)
        }

        dialogControl.show()
    }

    /**
     * Below API 33 this is the general storage read permission; from API 33 on it is the image
     * media permission.
     */
    private fun getStoragePermissionName(): String {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_EXTERNAL_STORAGE
        } else {
            Manifest.permission.READ_MEDIA_IMAGES
        }
    }

    /**
     * Shows the explanation dialog only while the permission is not granted.
     */
    private fun requestReadStoragePermissions() {
        if (PermissionChecker.checkSelfPermission(requireContext(),
                getStoragePermissionName())
            != PackageManager.PERMISSION_GRANTED
        ) {
            showReadStorageRequestPermissionDialog()
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user has to choose: request the permission
     * or turn off attachment embedding.
     */
    private fun showReadStorageRequestPermissionDialog() {
        dismissAlertDialog(_permissionReadStorageAlertDialog)

        val resultHandler = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Checks again before launching, in case the permission was granted while the
                    // dialog was open.
                    if (PermissionChecker.checkSelfPermission(requireContext(),
                            getStoragePermissionName())
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        _permissionReadStorageActivity.launch(getStoragePermissionName())
                    }
                }
                // Declining leaves the setting off and the box unchecked.
                DialogInterface.BUTTON_NEGATIVE -> {
                    disableAttachments()
                }
            }
        }

        //show request dialog
        val dialog = MaterialAlertDialogBuilder(requireContext()).setTitle(R.string.dialog_request_permission_permission_request)
            .setView(R.layout.dialog_request_permissions_read_storage)
            .setNegativeButton(getString(R.string.fragment_base_permission_request_cancel), resultHandler)
            .setPositiveButton(getString(R.string.fragment_base_permission_request_request), resultHandler)
            .setCancelable(false)
            .create()

        dialog.show()

        // Saved after show so the next call can dismiss it.
        _permissionReadStorageAlertDialog = dialog
    }

    /**
     * Turns automation on and checks its box; the saved state is already true when the listener
     * fires, so no install prompt appears.
     */
    override fun onEnableSendSmsPermission() {
        enableSmsAutomationSetting()
    }

    /**
     * Saves first, then unchecks; the listener then saves false again.
     */
    private fun disableSmsAutomationSetting() {
        setSmsAutomationState(false)
        binding.partSendProcedure.checkBoxUseSmsAutomation.isChecked = false
    }

    private fun enableSmsAutomationSetting() {
        setSmsAutomationState(true)
        binding.partSendProcedure.checkBoxUseSmsAutomation.isChecked = true
    }

    /**
     * Refreshes the license controls right after a redeem code is accepted.
     */
    override fun onEnterpriseLicenseActivated(context: Context) {
        updateEnterpriseControls()
    }

    /**
     * Exposes the fragment's lifecycle scope to the listener interface.
     */
    override fun getLifecycleScope(): LifecycleCoroutineScope {
        return lifecycleScope
    }

    /**
     * Reloads every control after an import, whether it succeeded or failed.
     */
    override fun onImportCompleted(isSuccessful: Boolean) {
        updateInterfaceValues()
    }

    /**
     * Saved synchronously, so the stored value has changed before the dropdown is refreshed.
     */
    private fun setDefaultDestination(destination: DestinationTypes) {
        runBlocking {
            ReachSettings.setDefaultDestination(destination)
        }
    }

    /**
     * Shows the logged-in state at once with no email, then asks whether Google Voice should be
     * applied to all contacts.
     */
    override fun onGoogleVoiceLoggedIn() {
        // The asynchronous refresh finishes after the direct call below, so it fills in the email
        // when it completes.
        updateGoogleVoiceState()
        updateGoogleVoiceElementsVisibility(true, "")

        //ask to update contacts
        val view = View.inflate(requireContext(), R.layout.dialog_google_voice_update_contacts, null)
        val updateContactsDialogBinding = DialogGoogleVoiceUpdateContactsBinding.bind(view)

        //show request dialog
        val dialog = MaterialAlertDialogBuilder(requireContext()).setTitle("Google Voice")
            .setView(view)
            .setPositiveButton(getString(R.string.fragment_base_button_yes)
            ) { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        //maybe `set as default` selected
                        if (updateContactsDialogBinding.checkBoxSetDefault.isChecked) {
                            // Saves and rebuilds the list only if Google Voice is not already the
                            // default.
                            if (ReachSettings.defaultDestination != DestinationTypes.GOOGLE_VOICE) {
                                setDefaultDestination(DestinationTypes.GOOGLE_VOICE)

                                populateDefaultSendingMethod()
                            }
                        }

                        //update contacts
                        runBlocking {
                            // Waits for applyGoogleVoiceToAllContacts to finish before the dialog
                            // callback returns.
                            applyGoogleVoiceToAllContacts()
                        }
                    }
                }
            }
            .setNegativeButton(getString(R.string.fragment_base_button_no)
            ) { _, which -> }
            .setCancelable(false)
            .create()

        dialog.show()

        //cancel or replace previous dialog
        _googleVoiceContactsUpdateAlert?.cancel()
        // The older prompt is cancelled only after the new one is shown, and the new one takes its
        // place.
        _googleVoiceContactsUpdateAlert = dialog
    }

    /**
     * Rebuilds the destination labels and types, with the stored default first, and shows it as
     * the current choice.
     */
    private fun populateDefaultSendingMethod() {
        //init default sending method
        val dropDown = binding.partGeneral.autoCompleteTextDefaultSendingMethod as? MaterialAutoCompleteTextView ?: return

        val sendViaValues = mutableListOf<String>()
        val sendViaTypes = mutableListOf<DestinationTypes>()
        val defaultSendVia = ReachSettings.defaultDestination

        // The stored default is added first, so that index 0, the entry shown, is the current
        // default.
        ContactHelper.addDestination(requireContext(), sendViaValues, sendViaTypes, defaultSendVia)
        ContactHelper.addDefaultDestinations(requireContext(), sendViaValues, sendViaTypes)

        _sendViaValues = sendViaValues
        _sendViaTypes = sendViaTypes

        // first() throws on an empty list, so the helpers must add at least one entry; when the
        // watcher from initSendBy is attached, this setText also saves the same default again.
        dropDown.setText(sendViaValues.first())
        dropDown.setSimpleItems(sendViaValues.toTypedArray())
    }

    private fun initSendBy() {
        // The list is filled before the watcher is attached, so the first setText does not save
        // anything.
        populateDefaultSendingMethod()

        //init default sending method
        val dropDown = binding.partGeneral.autoCompleteTextDefaultSendingMethod as? MaterialAutoCompleteTextView ?: return

        dropDown.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Maps the chosen label back to its type using the parallel lists that
                // populateDefaultSendingMethod stored.
                val type = ContactHelper.getDestination(_sendViaTypes, _sendViaValues, dropDown.text.toString())

                setDefaultDestination(type)
            }
        })
    }

    /**
     * Both counts are always zero.
     */
    override fun getItemsCount(): Int = 0

    override fun getSelectedItemsCount(): Int = 0

    companion object {
        /**
         * Opens the extension's store page. On devices that DeviceHelper matches, it uses a fixed
         * store link with FLAG_ACTIVITY_NEW_TASK; on others, it uses the URL from resources with
         * the source added, for example "?utm_source=app_settings".
         */
        fun navigateToReachExtensionApp(context: Context, utmSource: String) {
            val useSamsungLink = DeviceHelper.isSamsungDevice()

            val extension_url = if (useSamsungLink) {
                "https://apps.samsung.com/appquery/appDetail.as?appId=com.lanlalix.reach.extension"
            } else {
                // utmSource is appended without encoding, so callers should pass plain tokens.
                context.getString(R.string.url_extension) + "?utm_source=" + utmSource
            }

            try {
                val intent = Intent(Intent.ACTION_VIEW)

                if (useSamsungLink) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                intent.data = Uri.parse(extension_url)

                context.startActivity(intent)
            } catch (e: Exception) {
                // If no activity can open the link, a message with the full URL is shown instead.
                DialogHelper.showMessage(
                    context,
                    context.getString(R.string.settings_fragment_cannot_open_web_url, extension_url),
                    context.getString(R.string.settings_fragment_error)
                )
            }
        }
    }

}
