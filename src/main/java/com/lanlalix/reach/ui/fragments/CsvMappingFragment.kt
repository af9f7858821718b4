/*
 * Lets the user choose which CSV column feeds each contact field: first name, last name, main and
 * secondary phone, main and secondary email, and send-via. Each time the fragment starts, every
 * dropdown is filled from the shared analyzer's candidate columns, and a default is written back
 * through setColumn. Later picks overwrite that default through item-click listeners. Choosing
 * done raises the shared shouldProcess flag and goes back.
 */
package com.lanlalix.reach.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.CsvContactProcessor
import com.lanlalix.reach.core.csv.CsvDataAnalyzer
import com.lanlalix.reach.core.csv.models.CsvColumn
import com.lanlalix.reach.databinding.FragmentCsvMappingBinding

class CsvMappingFragment : BaseFragment<FragmentCsvMappingBinding>(R.layout.fragment_csv_mapping) {
    /**
     * Candidate columns fetched from the analyzer for each field and refreshed on every onStart;
     * the click listeners use the list passed to the setup helpers, not these fields.
     */
    private var _mainPhoneColumns: List<CsvColumn>? = null
    private var _secondaryPhoneColumns: List<CsvColumn>? = null
    private var _firstNameColumns: List<CsvColumn>? = null
    private var _lastNameColumns: List<CsvColumn>? = null
    private var _mainEmailColumns: List<CsvColumn>? = null
    private var _secondaryEmailColumns: List<CsvColumn>? = null
    private var _sendViaColumns: List<CsvColumn>? = null

    companion object {
        /**
         * Shared by all instances and assigned outside this fragment; while csvAnalyzer is null
         * every init method is skipped and the dropdowns keep their layout text.
         */
        var csvProcessor: CsvContactProcessor? = null
        var csvAnalyzer: CsvDataAnalyzer? = null
        /**
         * Only ever set to true here, by the done action; this fragment never clears it.
         */
        var shouldProcess = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        binding = FragmentCsvMappingBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Running setup in onStart means each return to this screen re-reads the columns and
        // writes the defaults to the analyzer again, replacing earlier picks.
        initUserInterface()
    }

    private fun initUserInterface() {
        initFirstNameColumn()
        initLastNameColumn()
        initMainPhoneColumn()
        // Secondary phone and email reuse the same candidate lists as the main fields, so the
        // secondary helper defaults to position 1 to avoid starting on the column the main field
        // took.
        initSecondPhoneColumn()
        initMainEmailColumn()
        initSecondEmailColumn()
        initSendViaColumn()
    }

    private fun initSendViaColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextSendVia as MaterialAutoCompleteTextView

            _sendViaColumns = analyzer.getSendViaColumns()
            setupPrimaryItems(analyzer, _sendViaColumns!!, autoComplete, CsvDataAnalyzer.SEND_VIA)
        }
    }

    private fun initSecondEmailColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextSecondaryEmail as MaterialAutoCompleteTextView

            _secondaryEmailColumns = analyzer.getEmailColumns()
            setupSecondaryItems(analyzer, _secondaryEmailColumns!!, autoComplete, CsvDataAnalyzer.EMAIL_SECOND)
        }
    }

    private fun initMainEmailColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextMainEmail as MaterialAutoCompleteTextView

            _mainEmailColumns = analyzer.getEmailColumns()
            setupPrimaryItems(analyzer, _mainEmailColumns!!, autoComplete, CsvDataAnalyzer.EMAIL_MAIN)
        }
    }

    private fun initSecondPhoneColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextSecondaryPhone as MaterialAutoCompleteTextView

            _secondaryPhoneColumns = analyzer.getPhoneColumns()
            setupSecondaryItems(analyzer, _secondaryPhoneColumns!!, autoComplete, CsvDataAnalyzer.PHONE_SECOND)
        }
    }

    // Preselects the second candidate column; the first one belongs to the primary field
    private fun setupSecondaryItems(
        analyzer: CsvDataAnalyzer,
        columns: List<CsvColumn>,
        autoComplete: MaterialAutoCompleteTextView,
        columnType: Int) {
        // Needs at least two candidates: with columns Mobile and Work, the main field defaults to
        // Mobile at position 0 and this one to Work at position 1; with a single candidate it
        // shows the not-available text instead.
        if (columns.size > 1) {
            val items = getStringItems(columns)

            autoComplete.setText(items[1])
            autoComplete.setSimpleItems(items)

            // Writes the default right away so the analyzer holds a mapping even if the user never
            // opens the dropdown.
            analyzer.setColumn(columnType, columns[1].index)

            // The click position indexes the full candidate list and is translated to the CSV
            // column index kept in CsvColumn.index.
            autoComplete.setOnItemClickListener { adapterView, view, index, l ->
                analyzer.setColumn(columnType, columns[index].index)
            }
        } else {
            // No setColumn call here, so the analyzer keeps whatever value it already held for
            // this column type.
            autoComplete.setText(getString(R.string.fragment_csv_mapping_not_available))
        }
    }

    private fun setupPrimaryItems(
        analyzer: CsvDataAnalyzer,
        columns: List<CsvColumn>,
        autoComplete: MaterialAutoCompleteTextView,
        columnType: Int) {
        // A primary field needs only one candidate; with none it shows the not-available text and
        // leaves the analyzer's value for this type unchanged.
        if (columns.isEmpty()) {
            autoComplete.setText(getString(R.string.fragment_csv_mapping_not_available))
        } else {
            val items: Array<String> = getStringItems(columns)

            // The first candidate becomes both the shown text and the mapping written to the
            // analyzer below.
            autoComplete.setText(items.first())
            autoComplete.setSimpleItems(items)

            analyzer.setColumn(columnType, columns.first().index)

            // Each later pick replaces the default stored for the same columnType.
            autoComplete.setOnItemClickListener { adapterView, view, index, l ->
                analyzer.setColumn(columnType, columns[index].index)
            }
        }
    }

    private fun initMainPhoneColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextMainPhone as MaterialAutoCompleteTextView

            _mainPhoneColumns = analyzer.getPhoneColumns()
            setupPrimaryItems(analyzer, _mainPhoneColumns!!, autoComplete, CsvDataAnalyzer.PHONE_MAIN)
        }
    }

    private fun initFirstNameColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextFirstName as MaterialAutoCompleteTextView

            _firstNameColumns = analyzer.getFirstNameColumns()
            setupPrimaryItems(analyzer, _firstNameColumns!!, autoComplete, CsvDataAnalyzer.FIRST_NAME)
        }
    }

    private fun initLastNameColumn() {
        if (csvAnalyzer != null) {
            val analyzer = csvAnalyzer!!
            val autoComplete = binding.autoCompleteTextLastName as MaterialAutoCompleteTextView

            _lastNameColumns = analyzer.getLastNameColumns()
            setupPrimaryItems(analyzer, _lastNameColumns!!, autoComplete, CsvDataAnalyzer.LAST_NAME)
        }
    }

    /**
     * Labels are the column names in list order, so dropdown position i matches columns[i].
     */
    private fun getStringItems(columns: List<CsvColumn>): Array<String> {
        return columns.map { column -> column.name }.toTypedArray()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // Registers the options menu for this screen.
        createDefaultMenuProvider(R.menu.fragment_csv_mapping_option_menu)
    }

    override fun onMenuOptionsDone() {
        // The flag is raised before the back navigation starts.
        shouldProcess = true
        requireActivity().onBackPressed()
    }

    /**
     * This screen has no list, so both item counts report zero.
     */
    override fun getItemsCount(): Int {
        return 0
    }

    override fun getSelectedItemsCount(): Int {
        return 0
    }
}
