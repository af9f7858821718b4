/*
 * Shows advanced messaging settings as switches plus an image-quality dropdown, loads their
 * current values from ReachSettings and writes each user change straight back. onStart first wires
 * the listeners and then fills in the widgets. Every setter blocks the calling thread until an IO
 * coroutine has written the value. The dropdown keeps two lists in the same order, so the chosen
 * display text maps back to an enum type by index.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.databinding.FragmentAdvancedSettingsBinding
import com.lanlalix.reach.library.core.enums.ImageQualityTypes
import kotlin.enums.EnumEntries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AdvancedSettingsFragment :
    BaseFragment<FragmentAdvancedSettingsBinding>(R.layout.fragment_advanced_settings) {

    /**
     * This screen has no list of items, so both counts are fixed at zero.
     */
    override fun getItemsCount(): Int = 0
    override fun getSelectedItemsCount(): Int = 0

    /**
     * Index i of this list is the display name of _sendQualityTypes[i].
     */
    private lateinit var _imageQualityNames: List<String>
    private lateinit var _sendQualityTypes: EnumEntries<ImageQualityTypes>
    /**
     * Kept so that a later onStart can remove the previous watcher before adding a new one.
     */
    private var _imageQualityWatcher: TextWatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentAdvancedSettingsBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Runs on every start, so values changed elsewhere are shown again. The listeners are attached
     * before updateInterfaceValues sets the switches, so a switch whose state changes there also
     * writes its value back.
     */
    override fun onStart() {
        super.onStart()
        initUserInterface()
        updateInterfaceValues()
    }

    private fun initUserInterface() {

        binding.partSms.checkDisableSmsBodyForMms.apply {
            setOnCheckedChangeListener { _, _ ->
                disableSmsBodyForMms(isChecked)
            }
        }

        binding.partSms.checkDisableMmsBodyForSms.apply {
            setOnCheckedChangeListener { _, _ ->
                disableMmsBodyForSms(isChecked)
            }
        }

        binding.partSms.checkDisableMmsAddress.apply {
            setOnCheckedChangeListener { _, _ ->
                disableMmsAddress(isChecked)
            }
        }

        binding.partSms.checkSendTextAttachmentsSeparately.apply {
            setOnCheckedChangeListener { _, _ ->
                setSendTextMultipleAttachmentSeparately(isChecked)
            }
        }

        binding.partAutomation.checkAutomationForceMms.apply {
            setOnCheckedChangeListener { _, _ ->
                enableAutomationForceMms(isChecked)
            }
        }

        initImageQualitySelector()
    }

    private fun initImageQualitySelector() {

        // Removing the old watcher first keeps one watcher on the field. It also means the setText
        // in populateImageQualitySelector runs with no watcher attached, so restoring the saved
        // quality does not write it back.
        _imageQualityWatcher?.let {
            binding.partSms.autoCompleteTextImageQuality?.removeTextChangedListener(it)
        }
        populateImageQualitySelector()

        // The binding field is nullable. When it is null, no watcher is added, so the lateinit
        // lists are never read.
        val autoCompleteTextImageQuality =
            binding.partSms.autoCompleteTextImageQuality ?: return

        autoCompleteTextImageQuality.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Reads the field's full current text rather than s, then maps it to a type and stores
            // it.
            override fun afterTextChanged(s: Editable?) {
                setImageQuality(
                    getImageQualityType(
                        _imageQualityNames,
                        _sendQualityTypes,
                        autoCompleteTextImageQuality.text.toString()
                    )
                )
            }
        }.also { _imageQualityWatcher = it })
    }

    /**
     * runBlocking returns only after the launched IO job finishes, so the main thread waits for
     * the write.
     */
    private fun setImageQuality(imageQualityType: ImageQualityTypes) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.setMmsImageQuality(imageQualityType)
            }
        }
    }

    /**
     * Example: names ["Low", "High"] and text "High" give index 1, so types[1] is returned. Any
     * text not in the list, such as a partly typed name, gives ImageQualityTypes.getDefault().
     */
    private fun getImageQualityType(
        names: List<String>,
        types: List<ImageQualityTypes>,
        text: String
    ): ImageQualityTypes {
        val i = names.indexOf(text)
        return if (i == -1) {
            ImageQualityTypes.getDefault()
        } else {
            types[i]
        }
    }

    private fun populateImageQualitySelector() {

        val autoCompleteTextImageQuality = binding.partSms.autoCompleteTextImageQuality ?: return

        val context = requireContext()
        // Names are built from these types in the same order, which keeps the index mapping valid.
        val allSendQualityTypes = ImageQualityTypes.getAllTypes()
        val allImageQualityNames = allSendQualityTypes.map {
            ImageQualityTypes.getTypeName(context, it)
        }

        _imageQualityNames = allImageQualityNames
        _sendQualityTypes = allSendQualityTypes

        // Shows the stored quality's display name as the starting selection.
        autoCompleteTextImageQuality.setText(
            ImageQualityTypes.getTypeName(context, ReachSettings.getMmsImageQuality())
        )

        (autoCompleteTextImageQuality as MaterialAutoCompleteTextView).setSimpleItems(allImageQualityNames.toTypedArray())
    }

    /**
     * Uses the same blocking IO write as setImageQuality.
     */
    private fun disableMmsAddress(isChecked: Boolean) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.disableMmsAddress(isChecked)
            }
        }
    }

    private fun disableMmsBodyForSms(isChecked: Boolean) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.disableMmsBodyForSms(isChecked)
            }
        }
    }

    private fun disableSmsBodyForMms(isChecked: Boolean) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.disableSmsBodyForMms(isChecked)
            }
        }
    }

    private fun enableAutomationForceMms(isEnable: Boolean) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.setAutomationForceMms(isEnable)
            }
        }
    }

    private fun setSendTextMultipleAttachmentSeparately(isChecked: Boolean) {
        runBlocking {
            launch(Dispatchers.IO) {
                ReachSettings.setSendTextMultipleAttachmentSeparately(isChecked)
            }
        }
    }

    private fun updateInterfaceValues() {

        // Returns early without touching the binding when the view is not valid.
        if (!isViewValid()) return

        // Reads each stored flag and mirrors it onto its switch.
        binding.partSms.checkDisableMmsBodyForSms.isChecked =
            ReachSettings.disableMmsBodyForSms()

        binding.partSms.checkDisableSmsBodyForMms.isChecked =
            ReachSettings.disableSmsBodyForMms()

        binding.partSms.checkDisableMmsAddress.isChecked =
            ReachSettings.disableMmsAddress()

        binding.partSms.checkSendTextAttachmentsSeparately.isChecked =
            ReachSettings.isSetSendTextMultipleAttachmentSeparately

        binding.partAutomation.checkAutomationForceMms.isChecked =
            ReachSettings.automationForceMms
    }
}
