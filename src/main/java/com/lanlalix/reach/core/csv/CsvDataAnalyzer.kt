/*
 * Loads a whole CSV into memory through opencsv, profiles each column, and maps the columns to
 * contact roles so that rows can be read as recipients. analyzeAndProcessData must run first;
 * before it, the lateinit _data makes every row accessor throw. It names each column from the
 * header row and counts the emails, phone-like values, send-via keywords and characters in the
 * column, then hands those figures to CsvColumnInformation. CsvColumnInformation decides what each
 * column is and how probable that is. hasGoodMapping, or calls to setColumn, then fill
 * selectedColumns, and the per-row getters read cells through that map. collectBaseIndexes has to
 * run before getVariables so that the mapped columns are left out.
 */
package com.lanlalix.reach.core.csv

import com.opencsv.CSVReader
import com.lanlalix.reach.core.csv.models.CsvColumn
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class CsvDataAnalyzer(private val csvReader: CSVReader) {
    /**
     * Every row from the reader, including row 0, which is treated as the header.
     */
    private lateinit var _data: Array<Array<String>>
    /**
     * One entry per column of row 0, in column order.
     */
    private var columnsInformation = mutableListOf<CsvColumnInformation>()
    /**
     * Header names already handed out, so that a repeated header gets a suffix.
     */
    private var usedNames = mutableListOf<String>()

    /**
     * Maps a companion-object key such as PHONE_MAIN to a column index in _data.
     */
    private var selectedColumns = mutableMapOf<Int, Int>()
    /**
     * Column indexes that getVariables skips; only collectBaseIndexes fills it.
     */
    private var baseIndexes: MutableList<Int> = mutableListOf()

    fun getTotalRows(): Int {
        return _data.size
    }

    fun analyzeAndProcessData() {
        readData()
        // With no rows, columnsInformation stays empty, so every column getter returns an empty
        // list and isValid is false.
        if (_data.size == 0) {
            return
        }

        // The column count comes from the first row only, so extra cells in longer rows are never
        // analyzed.
        val countColumns = _data[0].size

        for (i in 0 until countColumns) {
            columnsInformation.add(analyzeColumn(i))
        }
    }

    private fun readData() {
        val lines = csvReader.readAll()
        _data = lines.toTypedArray()
    }

    private fun isEmail(valueInColumn: String): Boolean {
        val regex: String = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"
        val pattern = Pattern.compile(regex)
        val matcher: Matcher = pattern.matcher(valueInColumn)

        return matcher.find()
    }

    /**
     * The value counts as a phone only if it has at least three characters after trimming and each
     * of them is in allowedPhoneSymbols.
     */
    private fun isPhone(phone: String) : Boolean {
        val normalized = phone.trim()
        if (normalized.isEmpty()) return false
        if (normalized.length <= 2) return false

        for (i in 0 until normalized.length) {
            if (!CsvColumnInformation.allowedPhoneSymbols.contains(normalized[i]))
            {
                return false
            }
        }

        return true
    }

    /**
     * Collects the statistics for column i over all rows; row 0 supplies only the name. The
     * average length uses integer division: "abc" and "de" give 5 / 2 = 2.
     */
    private fun analyzeColumn(i: Int) : CsvColumnInformation
    {
        // Character counts of the column values
        var letters = mutableMapOf<Char, Int>()
        // This name is kept when no row is wide enough to have column i.
        var columnName = "Empty [${i + 1}]"

        var emailsCount = 0
        var phoneCount = 0
        var viaCount = 0

        var rawValues = 0;
        var totalValues = 0;

        for (rowIndex in _data.indices) {
            val row = _data[rowIndex]

            // Rows without this column are skipped
            if (row.size <= i) {
                continue
            }

            var valueInColumn = row[i].trim()
            
            // A second "Phone" header in the fourth column becomes "Phone [4]", and an empty
            // header in that column becomes "Empty [4]".
            if (rowIndex == 0) {
                // By first line we will set column name

                columnName =
                    if (valueInColumn.isEmpty()) {
                        "Empty [${i + 1}]"
                    }
                    else if (usedNames.contains(valueInColumn)) {
                        "${valueInColumn} [${i + 1}]"
                    } else {
                        valueInColumn
                    }

                usedNames.add(columnName)
                continue
            }

            // Empty cells are left out of every count and of the average length.
            if (valueInColumn.isEmpty()) {
                continue
            }
            val viaArray = listOf("", "text", "email", "mail", "imessage", "whatsapp", "whatsapp-business", "gvoice", "google voice", "googlevoice", "google")

            // Lowercased before matching, so "WhatsApp" counts as a send-via value.
            if (viaArray.contains(valueInColumn.lowercase(Locale.getDefault()))) {
                viaCount++
            }

            for (symbol in valueInColumn) {
                // Counts every occurrence of each character across all non-empty values.
                letters[symbol] = (letters[symbol] ?: 0).inc()
            }

            if (isEmail(valueInColumn)) {
                emailsCount += 1
            }

            if (isPhone(valueInColumn)) {
                phoneCount += 1
            }

            rawValues += valueInColumn.length
            totalValues++
        }

        // The last argument is the average value length, which is 0 when the column has no
        // non-empty values.
        return CsvColumnInformation(
            columnName,
            i,
            totalValues,
            emailsCount,
            phoneCount,
            viaCount,
            letters,
            if (totalValues == 0) 0 else (rawValues / totalValues))
    }

    public fun isValid(): Boolean {
        val phones = getPhoneColumns()
        val emails = getEmailColumns()

        return phones.isNotEmpty() || emails.isNotEmpty()
    }

    /**
     * Rejects files with more than two phone or email columns, or more than one first-name,
     * last-name, relationship or send-via column, or with neither phones nor emails. Passing false
     * keeps "other" columns out of these counts. selectedColumns is written only when every check
     * passes.
     */
    public fun hasGoodMapping(): Boolean {
        val phones = getPhoneColumns()
        if (phones.size > 2) return false

        val emails = getEmailColumns()
        if (emails.size > 2) return false

        val firsts = getFirstNameColumnsWithParameters(false)
        if (firsts.size > 1) return false

        val lasts = getLastNameColumnsWithParameters(false)
        if (lasts.size > 1) return false

        val tags = getRelationshipColumnsWithParameters(false)
        if (tags.size > 1) return false

        val vias = getSendViaColumns()
        if (vias.size > 1) return false

        if (phones.size <= 0 && emails.size <= 0) return false

        mapColumns()
        return true
    }

    fun setColumn(key: Int, value: Int) {
        selectedColumns[key] = value
    }

    /**
     * Takes the highest-probability candidate for each role, and the second one for phone and
     * email.
     */
    private fun mapColumns() {
        var phones = getPhoneColumns()
        if (phones.isNotEmpty()) {
            setColumn(PHONE_MAIN, phones[0].index)
        }
        if (phones.size > 1) {
            setColumn(PHONE_SECOND, phones[1].index)
        }

        var emails = getEmailColumns()
        if (emails.isNotEmpty()) {
            setColumn(EMAIL_MAIN, emails[0].index)
        }
        if (emails.size > 1) {
            setColumn(EMAIL_SECOND, emails[1].index)
        }
        // getFirstNameColumns appends "other" columns, so when no column is a first name the best
        // "other" column is mapped; the same holds for last names.
        var firstNames = getFirstNameColumns()
        if (firstNames.isNotEmpty()) {
            setColumn(FIRST_NAME, firstNames[0].index)
        }
        var lastNames = getLastNameColumns()
        if (lastNames.isNotEmpty()) {
            setColumn(LAST_NAME, lastNames[0].index)
        }
        var via = getSendViaColumns()
        if (via.isNotEmpty()) {
            setColumn(SEND_VIA, via[0].index)
        }

        val linesFields = getLineColumns()
        if (linesFields.isNotEmpty()) {
            setColumn(LINE, linesFields[0].index)
        }
    }

    private fun getRelationshipColumnsWithParameters(addedOthers: Boolean = true) : MutableList<CsvColumn>
    {
        val mutatedColumns = columnsInformation.filter { it.isRelationship() }.toMutableList()
        val others = if (addedOthers) columnsInformation.filter { it.isOther() } else null
        return makeArray(mutatedColumns, others)
    }

    fun getSendViaColumns() : MutableList<CsvColumn>
    {
        val result = columnsInformation.filter { it.isSendVia() }.toMutableList()
        return makeArray(result)
    }

    private fun getLineColumns() : MutableList<CsvColumn>
    {
        val result = columnsInformation.filter { it.isLine() }.toMutableList()
        return makeArray(result)
    }

    fun getPhoneColumns() : MutableList<CsvColumn>
    {
        val phones = columnsInformation.filter { it.isPhone() }.toMutableList()
        return makeArray(phones)
    }

    /**
     * Matched columns come first, sorted by descending probability and flagged true. The optional
     * "other" columns follow, also sorted, and flagged false.
     */
    private fun makeArray(columns: List<CsvColumnInformation>, others: List<CsvColumnInformation>? = null) : MutableList<CsvColumn>
    {
        var result = mutableListOf<CsvColumn>()

        for (column in columns.sortedByDescending { it.probability })
        {
            result.add(CsvColumn(column.name, column.index, true))
        }

        if (others != null)
        {
            for (column in others.sortedByDescending { it.probability })
            {
                result.add(CsvColumn(column.name, column.index, false))
            }
        }

        return result
    }

    fun getEmailColumns(): MutableList<CsvColumn>
    {
        val result = columnsInformation.filter { it.isEmail() }.toMutableList()
        return makeArray(result)
    }

    private fun getFirstNameColumnsWithParameters(addedOthers: Boolean = true) : MutableList<CsvColumn>
    {
        // Columns that also test as nicknames are excluded from first-name candidates.
        val mutatedColumns = columnsInformation.filter { it.isFirstName() && !it.isNickName()  }.toMutableList()
        var others: MutableList<CsvColumnInformation>? = if (addedOthers) columnsInformation.filter { it.isOther() }.toMutableList() else null
        return makeArray(mutatedColumns, others)
    }

    private fun getLastNameColumnsWithParameters(addedOthers: Boolean = true) : MutableList<CsvColumn>
    {
        val mutatedColumns = columnsInformation.filter { it.isLastName() }.toMutableList()
        val others = if (addedOthers) columnsInformation.filter { it.isOther() }.toMutableList() else null
        return makeArray(mutatedColumns, others)
    }

    fun getFirstNameColumns() : MutableList<CsvColumn>
    {
        return getFirstNameColumnsWithParameters()
    }

    fun getLastNameColumns() : MutableList<CsvColumn>
    {
        return getLastNameColumnsWithParameters()
    }

    fun getFirstName(row: Int) : String
    {
        return getValueKeyForRow(row, FIRST_NAME)
    }

    fun getLastName(row: Int) : String
    {
        return getValueKeyForRow(row, LAST_NAME)
    }

    fun getPhoneAddressIfAvailable(row:Int) : String? {
        return getCustomAddressIfAvailable(row, PHONE_MAIN, PHONE_SECOND)
    }

    fun getEmailAddressIfAvailable(row:Int) : String? {
        return getCustomAddressIfAvailable(row, EMAIL_MAIN, EMAIL_SECOND)
    }

    /**
     * Falls back to the second column when the main cell is empty. Returns null when both cells
     * are empty or the keys are unmapped.
     */
    private fun getCustomAddressIfAvailable(row: Int, mainKey: Int, secondKey: Int) : String? {
        val fieldMain = getValueKeyForRow(row, mainKey)
        val mainAddress = if (fieldMain.isEmpty()) { getValueKeyForRow(row, secondKey) } else { fieldMain }
        if (mainAddress.isEmpty()) {
            return null
        }

        return mainAddress
    }
    /**
     * Prefers the phone cell unless send-via is exactly "email" or "mail", or the phone cell is
     * neither a phone nor an email. Example: via "email", phone "+15551234", email empty gives
     * "+15551234", because an invalid email does not replace the phone.
     */
    fun getAddress(row: Int) : String
    {
        val via = getVia(row)

        var field = getValueKeyForRow(row, PHONE_MAIN)
        if (field.isEmpty()) {
            field = getValueKeyForRow(row, PHONE_SECOND)
        }

        if (!isPhone(field) && !isEmail(field)) {
            field = ""
        }

        // via is the raw cell, so "Email" or " email" does not match here.
        if (via == "email" || via == "mail" || field.isEmpty()) {
            var fieldMain = getValueKeyForRow(row, EMAIL_MAIN)
            if (fieldMain.isEmpty()) {
                fieldMain = getValueKeyForRow(row, EMAIL_SECOND)
            }
            if (isEmail(fieldMain) || isPhone(fieldMain)) {
                field = fieldMain
            }
        }

        return field
    }

    fun getVia(row: Int) : String
    {
        return getValueKeyForRow(row, SEND_VIA)
    }

    /**
     * Returns "" for an unmapped key, a negative index, or a row too short to hold the column. A
     * row beyond _data still throws.
     */
    private fun getValueKeyForRow(row: Int, key: Int): String {
        val index = selectedColumns[key]
        var value = ""
        if (index != null) {
            if (index < _data[row].size && index >= 0) {
                value = _data[row][index]
            }
        }

        return value
    }

    // Start position: 1 - skip header, 0 - base from first row
    fun getStartPosition() : Int
    {
        // If row 0 already gives a valid phone or email, the file is taken to have no header.
        val address = getAddress(0)
        return if (isEmail(address) || isPhone(address)) {
            0
        }
        else {
            1
        }
    }

    /**
     * Keys are lowercased column names with line breaks removed, so two names that differ only in
     * case share a key and the later column wins. Values are not trimmed, and empty cells are
     * omitted.
     */
    fun getVariables(row: Int) : Map<String, String>
    {
        var results: MutableMap<String, String> = mutableMapOf()
        for (column in this.columnsInformation)
        {
            if (this.baseIndexes.contains(column.index)) { continue }

            if (column.index < _data[row].size)
            {
                var value = _data[row][column.index]
                if (value.count() > 0)
                {
                    val columnName =
                        column.name.lowercase()
                            .replace("\n", "")
                            .replace("\r", "")
                    results[columnName] = value
                }
            }
        }

        return results
    }

    public fun collectBaseIndexes()
    {
        this.baseIndexes.clear()
        // The second phone, second email and line columns are not listed, so their values still
        // appear in getVariables.
        for (index in listOf(PHONE_MAIN, EMAIL_MAIN, FIRST_NAME, LAST_NAME, SEND_VIA))
        {
            val col = selectedColumns[index]
            if (col != null)
            {
                this.baseIndexes.add(col)
            }
        }
    }

    fun getPhoneLine(row: Int) : Int
    {
        // A missing or non-numeric line cell gives 0.
        return getValueKeyForRow(row, LINE).toIntOrNull() ?: 0
    }

    companion object {
        /**
         * Keys into selectedColumns; their values only need to be distinct.
         */
        const val PHONE_MAIN = 1
        const val PHONE_SECOND = 2
        const val FIRST_NAME = 3
        const val LAST_NAME = 4
        const val SEND_VIA = 7
        const val EMAIL_MAIN = 8
        const val EMAIL_SECOND = 9

        const val LINE = 11
    }
}
