/*
 * Signals a rejected CSV column mapping and carries the processor and analyzer involved for a
 * handler to inspect; the message is always fixed.
 */
package com.lanlalix.reach.core.exceptions

import com.lanlalix.reach.core.csv.CsvContactProcessor
import com.lanlalix.reach.core.csv.CsvDataAnalyzer
import com.lanlalix.reach.library.core.exceptions.BaseReachException

class InvalidCsvMappingException(
    val csvProcessor: CsvContactProcessor,
    val csvAnalyzer: CsvDataAnalyzer
) : BaseReachException() {
    override val message: String
        get() = internalMessage

    private val internalMessage: String
        get() = "Invalid CSV mapping"
}
