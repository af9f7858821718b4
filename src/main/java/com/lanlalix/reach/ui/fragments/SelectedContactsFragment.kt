/*
 * Applies one set of changes to many contacts of a group at once. Opening the screen fills Send As
 * with the default destinations and sets up the phone line control, both showing a no-change text.
 * Update reads these controls and the typed template fields on the main thread. Then, on the IO
 * dispatcher, it loads each contact with its fields, merges the changes and writes the contact
 * back through the contact DAO. After the loop it reloads the group's contact cache, and back on
 * the main thread it closes the loading dialog and leaves the screen.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.databinding.FragmentSelectedContactsBinding
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.PhoneLineHelper
import com.lanlalix.reach.ui.controls.TemplateFieldItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edits several contacts of a group at once ("contact_ids"). Send As and the phone line start at
 * "no change"; the fields typed here are added to every contact, replacing fields of the same name.
 */
class SelectedContactsFragment :
    BaseSelectedContactFragment<FragmentSelectedContactsBinding>(R.layout.fragment_selected_contacts) {

    /**
     * Parallel lists without the "no change" entry, which is shown first in the control.
     */
    private var _sendViaValues: List<String> = listOf()
    /**
     * Both lists are replaced together in initSendViaControl and read again only when Update runs.
     */
    private var _sendViaTypes: List<DestinationTypes> = listOf()

    /**
     * The binding is inflated here, so any use of binding before this point would fail.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelectedContactsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createMenuProvider()
        // Runs after the menu provider exists, so the controls it sets up are in place before
        // Update can be tapped.
        initUserInterface()
    }

    private fun initUserInterface() {
        // The same text serves both controls, and it is also what the permission callback passes
        // back to the phone line control.
        val noChange = getString(R.string.fragment_selected_contacts_no_change)

        initSendViaControl(noChange)
        initPhoneLinesControl(binding.partPhoneLine.autoCompleteTextPhoneLine, noChange)

        binding.partTemplates.btnAddField.setOnClickListener {
            createTemplateLine(binding.partTemplates.linearLayoutTemplates)
            scrollDown(binding.nestedScrollView)
        }

        // names offered by the field name drop-down
        lifecycleScope.launch(Dispatchers.IO) {
            TemplateFieldItem.loadedFieldNames = ReachDatabase.getInstance().contactFieldDao().getNames()
        }
    }

    private fun initSendViaControl(noChange: String) {
        // The cast gives access to setSimpleItems, which the Material control offers.
        val autoCompleteTextView = binding.partSendAs.autoCompleteTextSendAs as MaterialAutoCompleteTextView
        val sendValues = ArrayList<String>()
        val sendTypes = ArrayList<DestinationTypes>()

        // Both lists are filled in place, one entry per destination, keeping them parallel.
        ContactHelper.addDefaultDestinations(requireContext(), sendValues, sendTypes)

        _sendViaValues = sendValues
        _sendViaTypes = sendTypes

        // The control starts on noChange. Because noChange is never in _sendViaValues, leaving it
        // untouched makes sendAs null in onUpdateClicked.
        autoCompleteTextView.setText(noChange)
        // noChange exists only in the control's items, so it can be chosen but never maps to a
        // destination type.
        autoCompleteTextView.setSimpleItems((listOf(noChange) + sendValues).toTypedArray())
    }

    override fun onReadPhoneStatePermissionChanged(isGranted: Boolean) {
        // Refreshes the phone line control when the phone-state permission changes, again offering
        // the no-change text.
        PhoneLineHelper.updateSelectionAccordingNewState(
            requireContext(),
            lifecycleScope,
            isGranted,
            binding.partPhoneLine.autoCompleteTextPhoneLine,
            false,
            getString(R.string.fragment_selected_contacts_no_change)
        )
    }

    override fun canHaveUpdateButton(): Boolean {
        return true
    }

    override fun onMenuOptionsUpdate() {
        // Update from the options menu goes through the same path as the update action.
        onUpdateClicked()
    }

    private fun onUpdateClicked() {
        val arguments = requireArguments()
        val groupId = arguments.getLong("group_id")
        // Without "contact_ids" the method returns before the loading dialog opens, so nothing
        // changes. A missing "group_id" reads as 0.
        val contactIds = arguments.getLongArray("contact_ids") ?: return

        // View values are read on the main thread. A null type and a negative line mean "no change".
        val sendAsText = binding.partSendAs.autoCompleteTextSendAs.text.toString()
        // Example: if the user keeps "no change" or types text that matches no entry, contains is
        // false, sendAs is null, and every contact keeps its own type.
        val sendAs = if (_sendViaValues.contains(sendAsText)) {
            ContactHelper.getDestination(_sendViaTypes, _sendViaValues, sendAsText)
        } else {
            null
        }
        // Read once here, so every contact in the loop gets the same line or keeps its own.
        val phoneLine = PhoneLineHelper.getSelectedPhoneLineIndex(binding.partPhoneLine.autoCompleteTextPhoneLine, true)
        val templateFields = getTemplateFields()

        // Shown before the background work starts; only the Main block at the end closes it.
        showLoadingDialog()

        lifecycleScope.launch(Dispatchers.IO) {
            val contactDao = ReachDatabase.getInstance().contactDao()

            // Each id is read and written separately, with one DAO update per contact.
            for (contactId in contactIds) {
                val contactWithFields = contactDao.getContactWithContactFields(contactId)
                val contact = contactWithFields.contact

                // A phone-based type only replaces a phone-based one, and e-mail only e-mail, so
                // the stored destination stays usable.
                val destinationType = if (sendAs != null && (sendAs == contact.destinationType ||
                            (ContactHelper.isDestinationIsPhoneBased(sendAs) && ContactHelper.isDestinationIsPhoneBased(contact.destinationType)))) {
                    // Example: choosing e-mail for a phone-based contact fails both tests, so the
                    // else branch keeps the contact's phone-based type.
                    sendAs
                } else {
                    contact.destinationType
                }

                // New field objects per contact: the DAO stamps the contact id on each of them.
                val keptFields = contactWithFields.contactFields.filter { field -> templateFields.none { it.name == field.name } }
                // Names are compared with exact, case-sensitive equality. Example: stored
                // City=Paris and Age=30 with typed City=Rome keeps Age=30 and then adds City=Rome.
                val fields = (keptFields + templateFields).map { ContactFieldHelper.createObject(it.name, it.value) }

                // First name, last name and destination are passed through unchanged; only the
                // type, the line and the fields can differ. A line of -1 keeps contact.phoneLine.
                contactDao.update(
                    ContactHelper.createUpdateObject(
                        contact,
                        contact.firstName,
                        contact.lastName,
                        contact.destination,
                        destinationType,
                        if (phoneLine >= 0) phoneLine else contact.phoneLine
                    ),
                    fields
                )
            }

            // Reloaded once, after every contact is written, for the group taken from the
            // arguments.
            ContactCache.reloadData(groupId)

            // The dialog and navigation calls must run on the main thread, so the work switches
            // back before leaving.
            withContext(Dispatchers.Main) {
                closeLoadingDialog()
                findNavController().popBackStack()
            }
        }
    }

    override fun getItemsCount(): Int {
        // This screen has no list of its own, so both counts are zero.
        return 0
    }

    override fun getSelectedItemsCount(): Int {
        return 0
    }
}
