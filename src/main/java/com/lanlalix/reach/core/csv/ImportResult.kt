/*
 * Carries how many items an import added and whether a limit was reached.
 */
package com.lanlalix.reach.core.csv

class ImportResult(
    val isLimitReached: Boolean,
    val importedCount: Int
)
