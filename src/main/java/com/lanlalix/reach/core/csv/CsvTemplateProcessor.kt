/*
 * Imports message templates from CSV into an in-memory list, and exports stored messages back to
 * CSV. importCsv reads the header row and maps each column name, through a set of aliases, to its
 * column index. It then checks that a body column exists and builds one CsvTemplate per data row,
 * which callers read through results after the call. exportCsv writes a fixed header and one row
 * per message, loading each message's attachments from the database. The header fields are set
 * only by importCsv.
 */
package com.lanlalix.reach.core.csv

import android.content.Context
import com.opencsv.CSVReaderBuilder
import com.opencsv.CSVWriterBuilder
import com.opencsv.ICSVWriter
import com.lanlalix.reach.R
import com.lanlalix.reach.core.csv.models.CsvTemplate
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.extensions.toFormattedDate
import com.lanlalix.reach.core.extensions.toFormattedString
import com.lanlalix.reach.library.core.exceptions.InvalidCsvFormatException
import com.lanlalix.reach.library.core.exceptions.InvalidCsvMethodException
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.Locale

class CsvTemplateProcessor {
    /**
     * Raw header row of the last import, used by translateColumnHeader through the column index.
     */
    private lateinit var _header: Array<String>
    /**
     * Canonical column key to column index, filled by importCsv before any row is read.
     */
    private lateinit var _headerMap: Map<String, Int>
    private val _resultTemplates = mutableListOf<CsvTemplate>()
    val results: List<CsvTemplate>
        get() = _resultTemplates

    /**
     * Gives the canonical key for a header cell: it trims the cell and matches it against aliases
     * case-insensitively, so " Message " becomes "body". Unknown names keep their trimmed text,
     * and blank cells become "".
     */
    private fun translateColumnHeader(index: Int): String {
        val header = _header[index]
        if (header.isBlank()) {
            return ""
        }

        val value = header.trim()

        return when (value.lowercase(Locale.getDefault())) {
            "body", "message", "template" -> csvHeaderTemplate

            "status", "state" -> csvHeaderState

            "date" -> csvHeaderDate

            "subject" -> csvHeaderSubject

            "attachments" -> csvHeaderAttachments

            else -> value
        }
    }

    fun importCsv(
        context: Context,
        inputStream: InputStream,
    ) {
        // Cleared first so results hold only the rows of this import.
        _resultTemplates.clear()

        val reader =
            CSVReaderBuilder(InputStreamReader(inputStream)).build()

        _header = reader.readNext()
        // associateBy keeps the last index for a key, so if both "body" and "template" columns are
        // present, the later column is used.
        _headerMap =
            _header
                .indices.associateBy { index ->
                    translateColumnHeader(index)
                }

        validateHeaders(context)

        // readNext returns null at end of input, which ends the loop.
        var line = reader.readNext()
        while (line != null) {
            // A column missing from the header gives "" through extractData. The date is parsed
            // with the same pattern that generateRow writes.
            val message =
                CsvTemplate(
                    template = extractData(line, csvHeaderTemplate),
                    subject = extractData(line, csvHeaderSubject),
                    state = Message.translateState(
                        extractData(
                            line,
                            csvHeaderState
                        )
                    ),
                    attachments = processAttachments(extractData(line, csvHeaderAttachments)),
                    date = extractData(line, csvHeaderDate)
                        .toFormattedDate("yyyy-MM-dd HH:mm:ss"),
                )

            _resultTemplates.add(message)
            line = reader.readNext()
        }
    }

    /**
     * Undoes the newline join from generateRow: "a.png\n \n b.png" gives [a.png, b.png].
     */
    private fun processAttachments(attachments: String): List<String> {
        return attachments
            .split("\n")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    /**
     * Looks up the column by canonical key, so aliased headers resolve here too.
     */
    private fun extractData(
        line: Array<String>,
        headerName: String,
    ): String = _headerMap[headerName]?.let { line[it] } ?: ""

    /**
     * Throws only when there is no body column. If the headers instead pass the contact
     * processor's check, it reports that the wrong import method was used; otherwise it reports a
     * wrong format.
     */
    private fun validateHeaders(context: Context) {
        if (!validateHeaders(_headerMap)) {
            if (CsvContactProcessor.validateHeaders(_headerMap)) {
                // The headers describe contacts, so the file was passed to the wrong import method
                throw InvalidCsvMethodException(
                    context.getString(R.string.csv_template_processor_import_contacts_into_messages),
                )
            }

            throw InvalidCsvFormatException(
                context.getString(R.string.csv_template_processor_wrong_csv_format_body_field),
            )
        }
    }

    suspend fun exportCsv(
        templates: List<Message>,
        outputStream: OutputStream,
    ): Boolean {
        // Only IOException is turned into false; any other exception reaches the caller.
        return try {
            OutputStreamWriter(outputStream, StandardCharsets.UTF_8)
                .also { osw ->
                    BufferedWriter(osw).also { bw ->
                        val csvWriter =
                            CSVWriterBuilder(bw)
                                .withSeparator(ICSVWriter.DEFAULT_SEPARATOR)
                                .withQuoteChar(ICSVWriter.DEFAULT_QUOTE_CHARACTER)
                                .withEscapeChar(ICSVWriter.DEFAULT_ESCAPE_CHARACTER)
                                .withLineEnd(ICSVWriter.DEFAULT_LINE_END)
                                .build()

                        // The header is written first so the file can be imported again by
                        // importCsv.
                        csvWriter.writeNext(generateHeader())

                        templates.forEach { template ->
                            val row = generateRow(template)
                            csvWriter.writeNext(row)
                        }

                        // Closing the writers flushes the buffered rows and also closes the
                        // outputStream that was passed in.
                        csvWriter.close()
                        bw.close()
                        osw.close()
                    }
                }

            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Suspends because it loads each message's attachments from the database.
     */
    private suspend fun generateRow(template: Message): Array<String> {
        val attachments = ReachDatabase.getInstance().messageAttachmentDao().get(template.id)
        // Joins non-empty URIs, trimmed, with newlines and no trailing separator: ["a", "", " b "]
        // gives "a\nb".
        val attachmentsString =
            attachments.fold("") { acc, attachment ->
                if (attachment.uri.isEmpty()) {
                    return@fold acc
                }

                var result = acc
                if (acc.isNotEmpty()) {
                    result += "\n"
                }
                result += attachment.uri.trim()

                result
            }

        // The field order must match generateHeader.
        return arrayOf(
            template.message,
            template.subject,
            template.stateString,
            attachmentsString,
            template.updatedAt.toFormattedString("yyyy-MM-dd HH:mm:ss"),
        )
    }

    /**
     * The column order must stay in step with generateRow.
     */
    private fun generateHeader(): Array<String> =
        arrayOf(
            csvHeaderTemplate,
            csvHeaderSubject,
            csvHeaderState,
            csvHeaderAttachments,
            csvHeaderDate,
        )

    companion object {
        private const val csvHeaderTemplate = "body"
        private const val csvHeaderSubject = "subject"
        private const val csvHeaderState = "status"
        private const val csvHeaderDate = "date"
        private const val csvHeaderAttachments = "attachments"

        // True only if some key is exactly "body". importCsv translates aliases before calling it,
        // so a "Message" column also passes.
        fun validateHeaders(headerMap: Map<String, Int>): Boolean {
            for (entry in headerMap) {
                if (entry.key == csvHeaderTemplate) {
                    return true
                }
            }

            return false
        }
    }
}
