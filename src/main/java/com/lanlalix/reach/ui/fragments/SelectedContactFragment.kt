/*
 * Shows a form for one contact: an existing stored contact when the arguments hold contact_id, or
 * a new contact built from a device contact when they hold device_contact_id. loadData reads those
 * ids and fills the name, photo, phone line, template fields and the two destination dropdowns.
 * initSendAsControl builds the parallel _sendViaValues/_sendViaTypes lists, which later turn the
 * send-as text back into a DestinationTypes value. The add and update menu actions read the form
 * on the main thread and write to the database on IO. They then reload ContactCache in a separate
 * coroutine and navigate back on Main.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.ContactCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactField
import com.lanlalix.reach.core.database.models.DeviceContact
import com.lanlalix.reach.core.providers.DeviceContactsProvider
import com.lanlalix.reach.databinding.FragmentSelectedContactBinding
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.helpers.ImageHelper
import com.lanlalix.reach.helpers.NameHelper
import com.lanlalix.reach.helpers.PhoneLineHelper
import com.lanlalix.reach.ui.controls.TemplateFieldItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class SelectedContactFragment :
    BaseSelectedContactFragment<FragmentSelectedContactBinding>(R.layout.fragment_selected_contact) {

    /**
     * Stored contact being edited, set only by loadData when contact_id is present; while it is
     * null, the update action does nothing.
     */
    private var _contact: Contact? = null
    /**
     * Device contact from DeviceContactsProvider; it supplies the photo and id for a new contact
     * and the phones and emails offered as destinations.
     */
    private var _deviceContact: DeviceContact? = null

    /**
     * Kept index-aligned with _sendViaTypes: values[i] is the display text for types[i]. Both are
     * replaced together, and only when initSendAsControl found at least one destination.
     */
    private var _sendViaValues = listOf<String>()
    private var _sendViaTypes = listOf<DestinationTypes>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSelectedContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every start, before the contacts permission request, so the controls are set up
     * before any data arrives.
     */
    override fun onStart() {
        super.onStart()
        initUserInterface()
        requestContactsReadPermissions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerActivityResults()
        createMenuProvider()
    }

    private fun registerActivityResults() {
        registerContactsReadActivityResults()
    }

    /**
     * Add is offered only for a device contact that has no stored contact; with both ids in the
     * arguments, only update is available.
     */
    override fun canHaveAddButton(): Boolean {
        return !canHaveUpdateButton() && requireArguments().containsKey("device_contact_id")
    }

    override fun canHaveUpdateButton(): Boolean {
        return requireArguments().containsKey("contact_id")
    }

    private fun onAddClicked() {

        // Both lists stay empty until initSendAsControl finds a destination, for example when no
        // device contact has loaded yet, so nothing is saved in that case.
        if (_sendViaTypes.isEmpty()) {
            return
        }

        if (_sendViaValues.isEmpty()) {
            return
        }

        // Bundle.getLong returns 0 when group_id is absent.
        val groupId = requireArguments().getLong("group_id")

        val firstName = binding.partName.editTextFirstName.text.toString()
        val lastName = binding.partName.editTextLastName.text.toString()
        val templateFields = getTemplateFields()
        val destination = binding.partSendTo.autoCompleteTextSendTo.text.toString()
        // Maps the send-as text back to a type through the index-aligned lists built in
        // initSendAsControl.
        val destinationType = ContactHelper.getDestination(
            _sendViaTypes,
            _sendViaValues,
            binding.partSendAs.autoCompleteTextSendAs.text.toString(),
        )
        // Photo and device id come from the loaded device contact, not from the form, and are null
        // if it has not loaded.
        val photoUri = _deviceContact?.photoUri
        val phoneLine =
            PhoneLineHelper.getSelectedPhoneLineIndex(binding.partPhoneLine.autoCompleteTextPhoneLine)

        // All form values are read above on the main thread; the IO coroutine works only with
        // those captured values and the device contact.
        lifecycleScope.launch(Dispatchers.IO) {
            val contact = ContactHelper.createObject(
                firstName,
                lastName,
                destination,
                destinationType,
                photoUri,
                groupId,
                _deviceContact?.id,
                phoneLine
            )
            ReachDatabase.getInstance().contactDao().create(
                requireContext(),
                contact,
                templateFields,
            )


            /**
             * Reload the cache in a separate coroutine
             */
            lifecycleScope.launch(Dispatchers.IO) {
                ContactCache.reloadData(groupId)
            }

            // Navigation touches the fragment's views and NavController, so it is switched back to
            // Main after the database write.
            withContext(Dispatchers.Main) {
                onCompleteSavingProcedure()
            }
        }
    }


    /**
     * Does nothing until loadData has set _contact.
     */
    private fun onUpdateClicked() {
        val contact = _contact

        if (contact != null) {
            val firstName = binding.partName.editTextFirstName.text.toString()
            val lastName = binding.partName.editTextLastName.text.toString()
            val destination = binding.partSendTo.autoCompleteTextSendTo.text.toString()
            val destinationType = ContactHelper.getDestination(
                _sendViaTypes,
                _sendViaValues,
                binding.partSendAs.autoCompleteTextSendAs.text.toString(),
            )
            val phoneLine =
                PhoneLineHelper.getSelectedPhoneLineIndex(binding.partPhoneLine.autoCompleteTextPhoneLine)

            // Only name, destination, type and phone line come from the form; the photo and device
            // contact id are not passed here.
            val updatedContact = ContactHelper.createUpdateObject(
                contact,
                firstName,
                lastName,
                destination,
                destinationType,
                phoneLine
            )
            val templateFields = getTemplateFields()

            lifecycleScope.launch(Dispatchers.IO) {


                ReachDatabase.getInstance().contactDao().update(
                    updatedContact,
                    templateFields,
                )

                /**
                 * Reload the cache in a separate coroutine
                 */
                lifecycleScope.launch(Dispatchers.IO) {
                    // The cache is reloaded for the stored contact's own group rather than the
                    // group_id argument.
                    ContactCache.reloadData(contact.groupId)
                }

                withContext(Dispatchers.Main) {
                    onCompleteSavingProcedure()
                }
            }
        }
    }

    /**
     * With no arguments, nothing happens. force_back_on_update (false when absent) pops back to
     * the previous screen. Otherwise the app goes to the contacts screen and passes on the same
     * argument bundle.
     */
    public fun onCompleteSavingProcedure() {
        val bundle = arguments ?: return

        val forceBackOnUpdate = bundle.getBoolean("force_back_on_update")

        if (forceBackOnUpdate) {
            findNavController().popBackStack()
        } else {
            navigateToDestination(R.id.action_selected_contact_to_contacts, bundle)
        }
    }

    override fun onLoadData() {
        loadData()
    }

    private fun initUserInterface() {
        initPhoneLines()
        // Appends an empty template field row and scrolls so the new row is visible.
        binding.partTemplates.btnAddField.setOnClickListener { view ->
            createTemplateLine(binding.partTemplates.linearLayoutTemplates)
            scrollDown(binding.nestedScrollView)
        }
        binding.partSendAs.autoCompleteTextSendAs.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // This also fires when initSendAsControl calls setText. Passing shouldInitSendAs =
            // false keeps populateDestinations from rebuilding the send-as list, which would set
            // the text again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The send as control selects the current destination type and
                // after that the available destinations are populated
                val selectedDestinationType = ContactHelper.getDestination(
                    _sendViaTypes,
                    _sendViaValues,
                    s.toString(),
                )

                populateDestinations(
                    shouldInitSendAs = false,
                    currentDestination = selectedDestinationType
                )

                updatePhoneLineVisibility(
                    type = selectedDestinationType,
                )
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * The phone line choice applies only to SMS, so the control is hidden for every other type.
     */
    private fun updatePhoneLineVisibility(type: DestinationTypes) {
        binding.partPhoneLine.textInputLayoutPhoneLine.visibility =
            if (type == DestinationTypes.SMS) View.VISIBLE else View.GONE
    }

    private fun initPhoneLines() {
        initPhoneLinesControl(binding.partPhoneLine.autoCompleteTextPhoneLine)
    }

    /**
     * Updates the phone line selection through PhoneLineHelper after the phone state permission
     * result changes.
     */
    override fun onReadPhoneStatePermissionChanged(isGranted: Boolean) {
        PhoneLineHelper.updateSelectionAccordingNewState(
            requireContext(),
            lifecycleScope,
            isGranted,
            binding.partPhoneLine.autoCompleteTextPhoneLine,
            false
        )
    }

    /**
     * Initialize the UI of the SendAs control.
     * The method uses the current selected contact if exists and the selected
     * device contact if exists.
     *
     * While populating the value, we also populate the _sendViaValues & _sendViaTypes which are used later
     */
    private fun initSendAsControl(): DestinationTypes {
        // The stored contact's destinations are added first. The device contact's destinations
        // come next, and the preferred type can then be moved to the front. The first entry
        // becomes the selection.
        val sendAsControl = binding.partSendAs.autoCompleteTextSendAs as MaterialAutoCompleteTextView
        val values = ArrayList<String>()
        val types = ArrayList<DestinationTypes>()
        val context = requireContext()

        /**
         * First priority is for the contact destinations.
         */
        _contact?.let { c ->
            ContactHelper.addDestination(context, values, types, c.destinationType)

            // For a phone-based stored type, the default phone-based options are offered too, so
            // the user can switch to another phone channel.
            if (c.destinationType.isDestinationIsPhoneBased()) {
                ContactHelper.addDefaultPhoneBasedDestinations(context, values, types)
            }
        }

        /**
         * Second priority is for the device contacts.
         */
        _deviceContact?.let { dc ->
            val defaultDestination = ReachSettings.defaultDestination

            // If the default destination is not phone based and the device contact
            // has at least one email address, add the default destination
            if (defaultDestination.isDestinationIsPhoneBased() == false && dc.emails.isNotEmpty()) {
                // Example: the default destination is EMAIL and the device contact has phones but
                // no emails. Neither branch matches, so the default is skipped and only the
                // phone-based options below are added.
                ContactHelper.addDestination(
                    context,
                    values,
                    types,
                    defaultDestination
                )
            }
            // If chosen default destination is phone based and the device contact
            // has at least one phone, add the default destination
            else if (defaultDestination.isDestinationIsPhoneBased() && dc.phones.isNotEmpty()) {
                ContactHelper.addDestination(
                    context,
                    values,
                    types,
                    defaultDestination
                )
            }

            // Each channel's default options are offered only when the device contact has at least
            // one address for that channel.
            if (dc.phones.isNotEmpty()) {
                ContactHelper.addDefaultPhoneBasedDestinations(
                    context,
                    values,
                    types
                )
            }

            if (dc.emails.isNotEmpty()) {
                ContactHelper.addDefaultEmailBasedDestinations(context, values, types)
            }

            /**
             * If we arrived with a preferred destination type, we want to put this type at
             * the first place when it exists.
             * Note that it works only for the device contact, and not for contacts that were already added.
             */
            if (arguments != null &&
                requireArguments().containsKey("preferred_destination_type")
            ) {
                // Put as a DestinationTypes value (or null) by the device contacts screen.
                val preferredDestination = requireArguments().getSerializable("preferred_destination_type") as DestinationTypes?

                // The preferred type and its display string are moved to the front together, so
                // it becomes the initial selection. With no device contact loaded, this never runs.
                if (preferredDestination != null && types.contains(preferredDestination)) {
                    // Example: types [SMS, A, EMAIL] with preferred EMAIL at index 2 becomes
                    // [EMAIL, SMS, A]. The value at index 2 is moved the same way, so the two
                    // lists stay aligned.
                    val index = types.indexOf(preferredDestination)
                    types.add(0, types.removeAt(index))
                    values.add(0, values.removeAt(index))
                }
            }
        }

        // When nothing was added, the old lists and control text are kept. The method then returns
        // SMS, so populateDestinations offers only phone-based entries.
        if (values.isNotEmpty()) {
            _sendViaValues = values
            _sendViaTypes = types

            // setText fires the send-as TextWatcher before setSimpleItems runs; the lists above
            // are already assigned, so the watcher can resolve the text.
            sendAsControl.setText(values.first())
            sendAsControl.setSimpleItems(values.toTypedArray())
            // The returned type is the one of the first display value, the same value just shown
            // in the control.
            return types[0]
        }

        return DestinationTypes.SMS
    }

    private fun DestinationTypes.isDestinationIsPhoneBased(): Boolean {
        return ContactHelper.isDestinationIsPhoneBased(this)
    }

    /**
     * Called through onLoadData. The stored contact is read first, then the device contact is
     * observed, and the template field names are loaded last.
     */
    private fun loadData() {
        arguments ?: return

        val bundle = requireArguments()

        val containContactId = bundle.containsKey("contact_id")
        if (containContactId) {
            val contactId = bundle.getLong("contact_id")

            // runBlocking waits for the launched block, so _contact and the form are filled before
            // the device contact branch runs.
            runBlocking {
                launch {
                    val contactWithDetails = ReachDatabase.getInstance().contactDao()
                        .getContactWithContactFields(contactId)
                    // populateFields appends rows, so a repeated load of the same contact is
                    // skipped to avoid duplicate template lines.
                    if (contactWithDetails.contact != _contact) {
                        val contact = contactWithDetails.contact

                        _contact = contactWithDetails.contact

                        populateData(
                            contact.firstName,
                            contact.lastName,
                            contact.photoUri,
                            contact.phoneLine
                        )
                        populateFields(contactWithDetails.contactFields)
                        populateDestinations()
                    }
                }
            }
        }

        if (bundle.containsKey("device_contact_id")) {
            val deviceContactId = bundle.getLong("device_contact_id")

            val provider = DeviceContactsProvider(requireContext())
            val contactLiveData = provider.loadContact(deviceContactId)

            // The observer is tied to the view lifecycle and can fire more than once; a null or
            // unchanged device contact is ignored.
            contactLiveData.observe(viewLifecycleOwner) { deviceContact ->
                // Skip the same device contact to avoid double population.
                if (deviceContact != _deviceContact) {
                    if (deviceContact == null) return@observe

                    _deviceContact = deviceContact

                    if (!containContactId) {
                        populateData(deviceContact.firstName, deviceContact.lastName, deviceContact.photoUri, 0)
                    }

                    populateDestinations()
                }
            }
        }

        runBlocking {
            launch {
                // The names are placed in TemplateFieldItem's shared static field, so every
                // template row created afterwards can read them.
                val names = ReachDatabase.getInstance().contactFieldDao().getNames()

                TemplateFieldItem.loadedFieldNames = names
            }
        }
    }

    /**
     * Adds one row per field without clearing existing rows.
     */
    public fun populateFields(contactFields: List<ContactField>) {
        contactFields.forEach { field ->
            createTemplateLine(binding.partTemplates.linearLayoutTemplates, field.name, field.value)
        }
    }

    /**
     * Missing names become non-null strings before they are shown in the text fields.
     */
    public fun populateData(firstName: String?, lastName: String?, photoUri: String?, phoneLine: Int) {
        val fullName = NameHelper.getFullName(firstName, lastName)
        ImageHelper.configureImageView(
            binding.partName.imageView,
            photoUri,
            fullName
        )

        binding.partName.editTextFirstName.setText(getNotNullString(firstName))
        binding.partName.editTextLastName.setText(getNotNullString(lastName))
        val autoCompleteTextPhoneLine = binding.partPhoneLine.autoCompleteTextPhoneLine
        // The phone line control may become ready after this call returns, so the view is checked
        // again before the text is set.
        onPhoneLineControlReady(autoCompleteTextPhoneLine) {
            // Make sure the view is still valid before using it
            if (isViewValid()) {
                PhoneLineHelper.setPhoneLineText(
                    autoCompleteTextPhoneLine,
                    phoneLine
                )
            }
        }
    }

    /**
     * With shouldInitSendAs, the send-as list is rebuilt and its first type is used. Otherwise the
     * type comes from the caller, and a null type lets every destination through.
     */
    private fun populateDestinations(
        shouldInitSendAs : Boolean = true,
        currentDestination : DestinationTypes? = null) {

        val sendToControl = binding.partSendTo.autoCompleteTextSendTo as MaterialAutoCompleteTextView
        val destinationType = if(shouldInitSendAs) initSendAsControl() else currentDestination

        val values = ArrayList<String>()
        // The stored destination is kept only if it suits the selected type. For example, a stored
        // EMAIL destination is left out when SMS is selected.
        _contact?.let { c ->
            destinationType?.let { d ->
                if(d.isDestinationValid(c.destinationType)) {
                    values.add(c.destination)
                }
            } ?: run {
                values.add(c.destination)
            }

        }

        // Device phones are offered for any phone-based type and emails only for EMAIL. Entries
        // already in the list are skipped, so the stored destination is not repeated.
        _deviceContact?.let { dc ->
            // Add all the destination options according to the chosen type
            if(destinationType == null || destinationType.isDestinationIsPhoneBased()) {
                dc.phones.forEach { phone ->
                    if (!values.contains(phone)) {
                        values.add(phone)
                    }
                }
            }

            if(destinationType == null || destinationType == DestinationTypes.EMAIL) {
                dc.emails.forEach { email ->
                    if (!values.contains(email)) {
                        values.add(email)
                    }
                }
            }
        }


        // The first value becomes the shown destination; an empty list leaves the previous text
        // and items unchanged.
        if (values.isNotEmpty()) {
            sendToControl.setText(values.first())
            sendToControl.setSimpleItems(values.toTypedArray())
        }
    }

    /**
     * Two types match when they are equal or when both are phone-based, so a number stored for one
     * phone channel can be reused by another.
     */
    private fun DestinationTypes.isDestinationValid(contactDestinationType: DestinationTypes): Boolean {
        return (this == contactDestinationType) ||
                (this.isDestinationIsPhoneBased() && contactDestinationType.isDestinationIsPhoneBased())
    }

    override fun onMenuOptionsAdd() {
        onAddClicked()
    }

    override fun onMenuOptionsUpdate() {
        onUpdateClicked()
    }

    /**
     * This screen has no selectable list items, so both counts are always zero.
     */
    override fun getItemsCount(): Int {
        return 0
    }

    override fun getSelectedItemsCount(): Int {
        return 0
    }
}
