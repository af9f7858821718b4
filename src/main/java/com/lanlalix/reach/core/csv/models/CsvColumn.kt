/*
 * Holds one CSV column's name, its position and whether it is primary.
 */
package com.lanlalix.reach.core.csv.models

data class CsvColumn(val name: String, val index: Int, val isPrimary: Boolean)
