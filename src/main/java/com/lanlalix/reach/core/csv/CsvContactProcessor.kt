/*
 * Imports contacts from CSV through CsvDataAnalyzer and exports stored contacts back to CSV with
 * opencsv. Import takes two steps: importCsv clears earlier results, analyzes the stream and
 * either returns the analyzer or throws, and completeProcessing then turns each data row into a
 * CsvContact appended to results. Export writes six fixed columns followed by every distinct
 * contact-field name, and generateHeader and generateRow keep the same column order.
 */
package com.lanlalix.reach.core.csv

import android.content.Context
import com.opencsv.CSVReaderBuilder
import com.opencsv.CSVWriterBuilder
import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.models.CsvContact
import com.lanlalix.reach.core.database.models.ContactField
import com.lanlalix.reach.core.database.models.ContactWithContactFields
import com.lanlalix.reach.core.exceptions.InvalidCsvMappingException
import com.lanlalix.reach.core.extensions.fromCsvToDestinationType
import com.lanlalix.reach.core.extensions.toCsvString
import com.lanlalix.reach.helpers.ContactFieldHelper
import com.lanlalix.reach.helpers.ContactHelper
import com.lanlalix.reach.library.core.exceptions.InvalidCsvFormatException
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

class CsvContactProcessor {

    // Region: Import

    private val _resultContacts = mutableListOf<CsvContact>()
    val results: List<CsvContact>
        get() = _resultContacts

    /**
     * Returns the analyzer only when it reports valid data and a good mapping; results stay empty
     * until completeProcessing runs.
     */
    @Throws(InvalidCsvFormatException::class, InvalidCsvMappingException::class)
    fun importCsv(context: Context, inputStream: InputStream?): CsvDataAnalyzer {
        try {
            _resultContacts.clear()
            // No charset is given, so the platform default decodes the stream; a null stream fails
            // here and comes out as InvalidCsvFormatException through the generic catch.
            val inputStreamReader = InputStreamReader(inputStream)
            val csvReader = CSVReaderBuilder(inputStreamReader).build()
            val csvAnalyzer = CsvDataAnalyzer(csvReader)

            csvAnalyzer.analyzeAndProcessData()

            if (!csvAnalyzer.isValid()) {
                // This empty-message exception is caught below and replaced by one carrying the
                // localized message.
                throw InvalidCsvFormatException("")
            }

            if (!csvAnalyzer.hasGoodMapping()) {
                throw InvalidCsvMappingException(this, csvAnalyzer)
            }

            return csvAnalyzer

        } catch (e: InvalidCsvMappingException) {
            // It is rethrown unchanged because the generic catch below would otherwise turn it
            // into a format error.
            throw e
        } catch (e: Exception) {
            throw InvalidCsvFormatException(context.getString(R.string.csv_contact_processor_wrong_csv_format))
        }
    }

    private fun processCsvData(csvAnalyzer: CsvDataAnalyzer) {
        csvAnalyzer.collectBaseIndexes()
        // Rows run from the analyzer's start position up to, but not including, its total row
        // count; nothing here clears results, so a second call appends the same contacts again.
        for (i in csvAnalyzer.getStartPosition()..<csvAnalyzer.getTotalRows()) {

            val firstName = csvAnalyzer.getFirstName(i)
            val lastName = csvAnalyzer.getLastName(i)
            val phone = csvAnalyzer.getPhoneAddressIfAvailable(i)
            val email = csvAnalyzer.getEmailAddressIfAvailable(i)
            val address = csvAnalyzer.getAddress(i)
            val line = csvAnalyzer.getPhoneLine(i)
            val via = csvAnalyzer.getVia(i).fromCsvToDestinationType()

            val variables = csvAnalyzer.getVariables(i)
            val variableObjects = mutableListOf<ContactField>()
            for ((variableKey, variableValue) in variables) {
                variableObjects.add(ContactFieldHelper.createObject(variableKey, variableValue))
            }

            val resultContact = CsvContact(
                first = firstName,
                last = lastName,
                phone ?: "",
                email ?: "",
                address = address,
                line = line,
                via = via,
                variables = variableObjects,
            )

            _resultContacts.add(resultContact)
        }
    }

    // Region: Export

    fun exportCsv(contactsWithContactFields: List<ContactWithContactFields>, outputStream: OutputStream): Boolean {
        val header = mutableListOf<String>()
        // Collects distinct field names in first-seen order across all contacts; they become the
        // trailing header columns and the lookup order in generateRow.
        contactsWithContactFields.forEach { contact ->
            contact.contactFields.forEach {
                if (!header.contains(it.name)) {
                    header.add(it.name)
                }
            }
        }

        try {
            val outputStreamWriter = OutputStreamWriter(outputStream, StandardCharsets.UTF_8)
            val bufferedWriter = BufferedWriter(outputStreamWriter)

            val csvHeader = generateHeader(header)

            // Quote and escape are both '"', so an embedded quote is doubled; passing false to
            // writeNext quotes only the values that need it.
            val csvWriter = CSVWriterBuilder(bufferedWriter)
                .withSeparator(',')
                .withQuoteChar('"')
                .withEscapeChar('"')
                .withLineEnd("\n")
                .build()

            csvWriter.writeNext(csvHeader, false)

            contactsWithContactFields.forEach {
                val csvData = generateRow(it, header)
                csvWriter.writeNext(csvData, false)
            }

            // Closing the CSV writer also closes the wrapped writers and the caller's output
            // stream.
            csvWriter.close()
            bufferedWriter.close()
            outputStreamWriter.close()

        } catch (e: IOException) {
            // Only IOException maps to false; any other exception reaches the caller.
            return false
        }

        return true
    }

    private fun generateRow(item: ContactWithContactFields, parameterNames: List<String>): Array<String> {
        val row = mutableListOf<String>()

        val contact = item.contact
        val phone: String
        val email: String

        // The contact's single destination fills either the phone or the email column, and the
        // other stays empty.
        if (ContactHelper.isDestinationIsPhoneBased(contact.destinationType)) {
            phone = contact.destination
            email = ""
        } else {
            phone = ""
            email = contact.destination
        }

        row.add(contact.firstName) // Add the value of the first parameter
        row.add(contact.lastName) // Add the value of the last parameter
        row.add(phone) // Add the value of the phone parameter
        row.add(email) // Add the value of the email parameter
        row.add(item.contact.destinationType.toCsvString()) // Add the value of the via parameter
        row.add(item.contact.phoneLine.toString()) // Add the value of the line parameter

        // A repeated field name keeps its last value; a null value is written as the text "null"
        // by toString.
        val contactFields = mutableMapOf<String, String?>()

        item.contactFields.forEach {
            contactFields[it.name] = it.value
        }

        // Follows the export header order and writes an empty cell for each field this contact
        // lacks, so every row matches the header's width.
        parameterNames.forEach {
            if (contactFields.containsKey(it)) {
                row.add(contactFields[it].toString())
            } else {
                row.add("")
            }
        }

        return row.toTypedArray()
    }

    private fun generateHeader(parameterNames: List<String>): Array<String> {
        val row = mutableListOf<String>()
        // These six must stay in the same order as the first six values added in generateRow.
        row.add(CSV_HEADER_FIRST_NAME)
        row.add(CSV_HEADER_LAST_NAME)
        row.add(CSV_HEADER_PHONE)
        row.add(CSV_HEADER_EMAIL)
        row.add(CSV_HEADER_DESTINATION_TYPE_VIA)
        row.add(CSV_HEADER_LINE)

        row.addAll(parameterNames)
        return row.toTypedArray()
    }

    fun completeProcessing(csvAnalyzer: CsvDataAnalyzer) {
        processCsvData(csvAnalyzer)
    }

    companion object {
        private const val CSV_HEADER_FIRST_NAME = "first"
        private const val CSV_HEADER_LAST_NAME = "last"
        private const val CSV_HEADER_PHONE = "phone"
        private const val CSV_HEADER_ADDRESS = "address"
        private const val CSV_HEADER_DESTINATION_TYPE_VIA = "via"
        private const val CSV_HEADER_EMAIL = "email"
        private const val CSV_HEADER_LINE = "line"

        /**
         * True when the map has an exact key for phone, address or email; keys are matched as
         * given, so "Phone" would not count.
         */
        fun validateHeaders(headerMap: Map<String, Int>): Boolean {
            return headerMap[CSV_HEADER_PHONE] != null || headerMap[CSV_HEADER_ADDRESS] != null || headerMap[CSV_HEADER_EMAIL] != null
        }
    }
}
