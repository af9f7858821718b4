/*
 * Classifies one CSV column as first name, last name, phone, email, relationship, send-via, line
 * or other, using its header text and the per-column counts passed to the constructor. The
 * constructor works out the column's dominant symbols. The public is… methods then combine header
 * regexes with row ratios, and most of them call one another to rule out competing types, so one
 * question can evaluate several others. Each answer is cached in a nullable field after its first
 * evaluation. A classifier that first returns true may overwrite the shared probability score, so
 * the final score depends on which checks ran and in what order.
 */
package com.lanlalix.reach.core.csv

import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The row counts are divided by effectiveRows to form ratios, usedSymbols maps each character to a
 * count, and symbolsPerRow is tested against fixed ranges in isPhone and isOther.
 */
class CsvColumnInformation(
    val name: String,
    val index: Int,
    val effectiveRows: Int,
    val emailRows: Int,
    val phoneRows: Int,
    val viaRows: Int,
    val usedSymbols: Map<Char, Int>,
    val symbolsPerRow: Int
) {

    /**
     * Each nullable flag stays null until its classifier first runs, then holds the cached answer;
     * isNick is set only by isFirstName.
     */
    private var isFirstNameColumn: Boolean? = null
    private var isNick = false
    private var isLastNameColumn: Boolean? = null
    private var isRelationshipColumn: Boolean? = null
    private var isPhoneColumn: Boolean? = null
    private var isOtherColumn: Boolean? = null
    private var isEmailColumn: Boolean? = null
    private var isLineColumn: Boolean? = null
    private var isSendViaColumn: Boolean? = null

    //Order is important
    var probability = 0.1
        /**
         * Starts at 0.1 and is written only when a classifier's first evaluation returns true;
         * within one method later header checks override earlier ones, so the most specific match
         * wins.
         */
        private set

    private val mostUsedSymbols = mutableListOf<Char>()

    init {
        calculateMostUsedSymbols()
    }

    /**
     * Keeps up to ten of the most frequent symbols whose count is above the population standard
     * deviation of all counts. For {'1': 50, '2': 30, '-': 10, 'x': 10} the mean is 25 and the
     * deviation is sqrt(1100 / 4) ≈ 16.6, so only '1' and '2' are kept. An empty map leaves the
     * list empty.
     */
    private fun calculateMostUsedSymbols() {
        val total = usedSymbols.size

        if (total == 0) return

        val sum: Double = usedSymbols.values.sum().toDouble()

        val mean = sum / total

        var squaredDeviationSum = 0.0

        for (value in usedSymbols.values) {
            squaredDeviationSum += (value - mean).pow(2.0)
        }

        val standardDeviation = sqrt(squaredDeviationSum / total)

        val takeValue = if (usedSymbols.size < 10) {
            usedSymbols.size
        } else {
            10
        }

        val topValues = usedSymbols.entries.sortedByDescending { it.value }.take(takeValue)

        for ((value, count) in topValues) {
            if (count > standardDeviation) {
                mostUsedSymbols.add(value)
            }
        }
    }

    fun isPhone(): Boolean {
        // If it is already calculated, return it
        if (isPhoneColumn != null) {
            return isPhoneColumn!!
        }

        // If it is a predefined column, return false
        if (isEmail() || isBasicTypeName()) {
            isPhoneColumn = false
            return false
        }

        // Encounter if the column has allowed phone symbols
        if (mostUsedSymbols.isEmpty()) {
            isPhoneColumn = false
            return false
        }

        var allowedSymbolsCount = 0
        for (symbol in mostUsedSymbols) {
            if (allowedPhoneSymbols.contains(symbol)) {
                allowedSymbolsCount++
            }
        }

        // True when more than 80% of the dominant symbols are digits or phone punctuation; for
        // ['1', '2'] the share is 1.0.
        val probabilityAllowedChar = allowedSymbolsCount.toDouble() / mostUsedSymbols.size > 0.8


        // This is Double division: with effectiveRows of 0, a zero count gives NaN, which compares
        // false, while a positive count gives Infinity, which compares true; the same holds in
        // isEmail and isSendVia.
        val probabilityPhoneRows = phoneRows.toDouble() / effectiveRows.toDouble() > 0.7
        // Email rows count too, so a column with 50% phones and 30% emails reaches 0.8 and
        // qualifies.
        val probabilityAllowedContact = (phoneRows + emailRows).toDouble() / effectiveRows > 0.7

        val result = probabilityAllowedChar || probabilityPhoneRows || probabilityAllowedContact

        if (result) {
            // A header "Phone" with 8 symbols per row goes to 0.6, then 0.9, then 0.95 on the
            // exact match.
            if (symbolsPerRow in 7..10) {
                probability = 0.6
            }
            val preparedName = name.lowercase(Locale.getDefault())
            if (preparedName.contains("addr")) {
                probability = 0.8
            }
            if (preparedName.contains("phone")) {
                probability = 0.9
            }
            if (preparedName == "phone") {
                probability = 0.95
            }
        }

        isPhoneColumn = result
        return result
    }

    fun isEmail(): Boolean {

        if (isEmailColumn != null) {
            return isEmailColumn!!
        }

        if (isBasicTypeName()) {
            isEmailColumn = false
            return false
        }

        val result = emailRows.toDouble() / effectiveRows.toDouble() > 0.7
        if (result) {

            val preparedName = name.lowercase(Locale.getDefault())
            if (preparedName.contains("email")) {
                probability = 0.4
            }
            if (preparedName == "email") {
                probability = 0.5
            }
        }

        isEmailColumn = result
        return result
    }

    /**
     * The first-name pattern matches any header containing "name", so such columns are never
     * treated as phone or email, whatever their data.
     */
    private fun isBasicTypeName(): Boolean {
        return isRelationshipName() || isFirstNameName() || isLastNameName()
    }

    /**
     * Only the input is lowercased, so patterns must be written in lowercase; the regex is
     * compiled again on every call.
     */
    private fun isMatch(input: String, pattern: String): Boolean {
        return pattern.toRegex().containsMatchIn(input.lowercase(Locale.getDefault()))
    }

    private fun isRelationshipName(): Boolean {
        return isMatch(name, ".*relat.*")
    }

    fun isRelationship(): Boolean {
        // If it is already calculated, return it
        if (isRelationshipColumn != null) {
            return isRelationshipColumn!!
        }

        // Bad columns
        if (isPhone() || isEmail() || isSendVia()) {
            isRelationshipColumn = false
            return false
        }

        val result = isRelationshipName()

        if (result) {

            val preparedName = name.lowercase(Locale.getDefault())
            if (preparedName.contains("relation")) {
                probability = 0.6
            }
            if (preparedName.startsWith("relation")) {
                probability = 0.8
            }
        }

        isRelationshipColumn = result
        return result
    }

    fun isLine(): Boolean {
        // If it is already calculated, return it
        if (isLineColumn != null) {
            return isLineColumn!!
        }

        // Exact, case-insensitive header match; unlike the other classifiers it leaves probability
        // unchanged and rules out nothing.
        val result = name.lowercase(Locale.getDefault()) == "line"
        isLineColumn = result
        return result
    }

    fun isSendVia(): Boolean {
        // If it is already calculated, return it
        if (isSendViaColumn != null) {
            return isSendViaColumn!!
        }

        val result = viaRows.toDouble() / effectiveRows.toDouble() > 0.8

        if (result) {
            val preparedName = name.lowercase(Locale.getDefault())
            val sendBy = listOf("via", "send by", "send to", "sendby", "sendto", "send by", "send to")
            // The loop variable shadows the name property, so the header text is read here through
            // preparedName.
            for (name in sendBy) {
                if (preparedName.contains(name))
                    probability = 0.6
            }
            for (name in sendBy) {
                if (preparedName.startsWith(name))
                    probability = 0.8
            }
            if (sendBy.contains(preparedName)) {
                probability = 0.9
            }
        }
        isSendViaColumn = result
        return result
    }

    private fun isFirstNameName(): Boolean {
        return isMatch(name, ".*f.*name.*|.*first.*|.*name.*")
    }

    fun isFirstName(): Boolean {

        // If it is already calculated, return it
        if (isFirstNameColumn != null) {
            return isFirstNameColumn!!
        }

        // Bad columns
        if (isPhone() || isEmail() || isLastName() || isRelationship() || isSendVia() || isTranslation()) {
            isFirstNameColumn = false
            return false
        }

        val result = isFirstNameName()

        if (result) {

            // For example, "nickname" goes to 0.4, then 0.45, then 0.5 through "name", and is
            // flagged as a nick; "first name" ends at 1.0 through the exact match.
            val preparedName = name.lowercase(Locale.getDefault())
            if (preparedName.contains("nick")) {
                isNick = true
                probability = 0.4
            }
            if (preparedName.startsWith("nick")) {
                probability = 0.45
            }
            if (preparedName.contains("name")) {
                probability = 0.5
            }
            if (preparedName.contains("first")) {
                probability = 0.6
            }
            if (preparedName.startsWith("name")) {
                probability = 0.7
            }
            if (preparedName.startsWith("first")) {
                probability = 0.8
            }
            if (preparedName == "first name" || preparedName == "name" || preparedName == "firstname") {
                probability = 1.0
            }
        }

        isFirstNameColumn = result
        return result
    }

    private fun isLastNameName(): Boolean {
        return isMatch(name, ".*fa.*name.*|.*last.*")
    }

    fun isLastName(): Boolean {
        // If it is already calculated, return it
        if (isLastNameColumn != null) {
            return isLastNameColumn!!
        }

        // Bad columns
        if (isPhone() || isEmail() || isRelationship() || isSendVia() || isTranslation()) {
            isLastNameColumn = false
            return false
        }

        val result = isLastNameName()

        val preparedName = name.lowercase(Locale.getDefault())
        // Both "last" and "family" headers follow the same scale: 0.6 when the word appears, 0.8
        // as a prefix and 1.0 for an exact header.
        if (result) {
            if (preparedName.contains("last")) {
                probability = 0.6
            }
            if (preparedName.contains("family")) {
                probability = 0.6
            }
            if (preparedName.startsWith("last")) {
                probability = 0.8
            }
            if (preparedName.startsWith("family")) {
                probability = 0.8
            }
            if (preparedName == "family" || preparedName == "family name") {
                probability = 1.0
            }
            if (preparedName == "last" || preparedName == "last name") {
                probability = 1.0
            }
        }

        isLastNameColumn = result
        return result
    }

    fun isOther(): Boolean {
        // If it is already calculated, return it
        if (isOtherColumn != null) {
            return isOtherColumn!!
        }

        // This evaluates every other classifier, which fills their caches and may set probability;
        // the column counts as other only if all of them are false.
        val result = !(isFirstName() || isLastName() || isRelationship() || isPhone() || isEmail() || isSendVia() || isTranslation())

        if (result) {
            if (symbolsPerRow <= 15) {
                probability = 0.6
            }
        }

        isOtherColumn = result
        return result
    }

    fun isNickName(): Boolean {
        return isNick
    }

    fun isTranslation(): Boolean {
        return false
    }

    companion object {
        val allowedPhoneSymbols = listOf('(', ')', '-', '+', ' ', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', ',')
    }


}
