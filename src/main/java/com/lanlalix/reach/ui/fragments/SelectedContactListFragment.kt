/*
 * Turns the device contact ids passed in the fragment arguments into Reach contacts of one group,
 * using the send-via destination, phone line and template fields chosen on screen. The interface
 * is built in onStart, and the base class's add menu action calls onAddClicked. That method runs
 * the import on the IO dispatcher, shows a loading dialog on the main thread and keeps any ids
 * left over when a limit is hit. It then reloads the contact cache and navigates back to the
 * contacts screen with the group id and title.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.ContactListModel
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.databinding.FragmentSelectedContactListBinding
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.PhoneLineHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class SelectedContactListFragment :
    BaseSelectedContactFragment<FragmentSelectedContactListBinding>(R.layout.fragment_selected_contact_list) {

    /**
     * Filled together by initSendViaSpinner and later passed, with the text shown in the dropdown,
     * to ContactHelper.getDestination.
     */
    private var _sendViaValues: List<String> = listOf()
    private var _sendViaTypes: List<DestinationTypes> = listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectedContactListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the send-via lists are rebuilt, the dropdown text is reset to
        // the first destination and the add-field listener is replaced each time.
        initUserInterface()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerActivityResults()
        createMenuProvider()
    }

    private fun initUserInterface() {
        initSendViaSpinner()
        initPhoneLines()

        // add click for add field
        binding.partTemplates.btnAddField.setOnClickListener {
            // Scrolling after adding keeps the new template line in view.
            createTemplateLine(binding.partTemplates.linearLayoutTemplates)
            scrollDown(binding.nestedScrollView)
        }
    }

    private fun initSendViaSpinner() {
        val autoCompleteTextView = binding.partSendAs.autoCompleteTextSendAs as MaterialAutoCompleteTextView
        val sendValues = ArrayList<String>()
        val sendTypes = ArrayList<DestinationTypes>()

        ContactHelper.addDefaultDestinations(requireContext(), sendValues, sendTypes)

        // store for later usage
        _sendViaValues = sendValues
        _sendViaTypes = sendTypes

        // set send options if available
        if (sendValues.any()) {
            autoCompleteTextView.setText(sendValues.first())
            autoCompleteTextView.setSimpleItems(sendValues.toTypedArray())
        }
    }

    private fun initPhoneLines() {
        // create phone line options
        initPhoneLinesControl(binding.partPhoneLine.autoCompleteTextPhoneLine)
    }

    override fun onReadPhoneStatePermissionChanged(isGranted: Boolean) {
        // Reapplies the phone line selection whenever the phone-state permission is granted or
        // denied.
        PhoneLineHelper.updateSelectionAccordingNewState(
            requireContext(),
            lifecycleScope,
            isGranted,
            binding.partPhoneLine.autoCompleteTextPhoneLine,
            false
        )
    }

    override fun onMenuOptionsAdd() {
        // store device contacts as source contacts with contact list
        onAddClicked()
    }

    /**
     * Triggered when add clicked to store contacts
     */
    private fun onAddClicked() {
        val arguments = requireArguments()

        // Bundle.getLong returns 0 when the key is absent.
        val groupId = arguments.getLong("group_id")

        // store device contacts as source contacts with contact list
        lifecycleScope.launch(Dispatchers.IO) {
            val database = ReachDatabase.getInstance()
            // The destination is resolved from whatever text the dropdown currently shows, not
            // from a stored selection index.
            val sendVia = ContactHelper.getDestination(_sendViaTypes, _sendViaValues, binding.partSendAs.autoCompleteTextSendAs.text.toString())
            val deviceContactIds = arguments.getLongArray("device_contact_ids")
            val phoneLineIndex = PhoneLineHelper.getSelectedPhoneLineIndex(binding.partPhoneLine.autoCompleteTextPhoneLine)

            // Without an id array, nothing is imported, but the cache reload and navigation below
            // still run.
            if (deviceContactIds != null) {
                val provider = DeviceContactsProvider(requireContext())
                val templates = getTemplateFields()

                val reachContactModel = ContactListModel(
                    groupId,
                    deviceContactIds.toList(),
                    templates,
                    sendVia,
                    phoneLineIndex
                )

                // create reach contact lists from device contacts and templates
                val importResult = database.contactDao().createFromList(requireContext(), provider, reachContactModel, System.currentTimeMillis()) {
                    // show loading dialog during import
                    runBlocking {
                        withContext(Dispatchers.Main) {
                            showLoadingDialog()
                        }
                    }
                }

                // check if limit is reached and store a model with non imported items in temporary storage
                if (importResult.isLimitReached) {
                    // Assumes ids were imported from the front; e.g. ids [5, 8, 9, 12] with
                    // importedCount 2 leave [9, 12].
                    val notImportedItems = deviceContactIds.toMutableList()
                    repeat (importResult.importedCount) {
                        notImportedItems.removeFirst()
                    }

                    val model = ContactListModel(
                        groupId,
                        notImportedItems,
                        templates,
                        sendVia,
                        phoneLineIndex
                    )

                    // store model for later usage
                    ContactsFragment.nonImportedContactListModel = model
                }
            }

            val group = database.groupDao().getById(groupId)

            // reload cache
            lifecycleScope.launch(Dispatchers.IO) {
                ContactCache.reloadData(groupId)
            }

            withContext(Dispatchers.Main) {
                val bundle = bundleOf(
                    "title" to (group?.name ?: ""),
                    "group_id" to groupId
                )

                // Also runs when no import took place.
                closeLoadingDialog()
                navigateToDestination(R.id.action_selected_contact_list_to_contacts, bundle)
            }
        }
    }

    /**
     * Both counts return 0 because this screen shows no selectable item list.
     */
    override fun getSelectedItemsCount(): Int {
        // unused
        return 0
    }

    override fun getItemsCount(): Int {
        // unused
        return 0
    }

    /**
     * Always allows the add button, which leads to onMenuOptionsAdd.
     */
    override fun canHaveAddButton(): Boolean {
        return true
    }

    private fun registerActivityResults() {
        // not used
    }
}
