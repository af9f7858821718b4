/*
 * Checks CsvDataAnalyzer on CSV text read through opencsv. A header naming name, phone and email
 * columns gives a valid mapping with per-row getters, while a file with neither phones nor emails
 * is reported invalid.
 */
package com.lanlalix.reach.core.csv

import com.opencsv.CSVReaderBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class CsvDataAnalyzerTest {
    /**
     * analyzeAndProcessData runs before the analyzer is returned, so every getter sees analyzed
     * data.
     */
    private fun analyze(csv: String) =
        CsvDataAnalyzer(CSVReaderBuilder(StringReader(csv)).build()).apply { analyzeAndProcessData() }

    @Test
    fun contactsCsvIsMappedByItsHeader() {
        val analyzer = analyze(
            "First Name,Last Name,Phone,Email,City\n" +
                "Ana,Lopez,+1 (555) 010-2030,ana@example.com,Oslo\n" +
                "Ben,Ode,555-0199,,Rome\n"
        )

        assertTrue(analyzer.isValid())
        assertTrue(analyzer.hasGoodMapping())
        // Row 0 is the header, so data starts at 1 and the getters take file row numbers.
        assertEquals(1, analyzer.getStartPosition())
        assertEquals("Ana", analyzer.getFirstName(1))
        assertEquals("Lopez", analyzer.getLastName(1))
        assertEquals("+1 (555) 010-2030", analyzer.getAddress(1))
        assertEquals("ana@example.com", analyzer.getEmailAddressIfAvailable(1))
        // Ben's empty email cell comes back as null, not as an empty string.
        assertNull(analyzer.getEmailAddressIfAvailable(2))
        // collectBaseIndexes is called before getVariables. City, which maps to no base field,
        // then comes back as the lowercase variable city.
        analyzer.collectBaseIndexes()
        assertEquals(mapOf("city" to "Rome"), analyzer.getVariables(2))
    }

    @Test
    fun csvWithoutPhonesOrEmailsIsRejected() {
        val analyzer = analyze("Name,Note\nAna,hello\nBen,bye\n")

        assertFalse(analyzer.isValid())
        assertFalse(analyzer.hasGoodMapping())
    }
}
