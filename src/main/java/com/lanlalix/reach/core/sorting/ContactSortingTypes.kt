/*
 * Lists the contact sort orders, each with an integer code and a string code for storage; fromInt
 * and fromStringName turn unknown codes into DEFAULT, and DEFAULT is looked up in ReachSettings
 * before a custom order is chosen.
 */
package com.lanlalix.reach.core.sorting

import com.lanlalix.reach.core.ReachSettings

enum class ContactSortingTypes(val type: Int) {
    FIRST_NAME(0),
    LAST_NAME(1),
    DEFAULT(10),
    CUSTOM_FIRST_NAME_FIRST(11),
    CUSTOM_LAST_NAME_FIRST(12);

    fun toStringName(): String {
        return when (this) {
            FIRST_NAME -> "first"
            LAST_NAME -> "last"
            CUSTOM_FIRST_NAME_FIRST -> "custom-first"
            CUSTOM_LAST_NAME_FIRST -> "custom-last"
            else -> "default"
        }
    }

    fun getAppropriateCustomSorting(): ContactSortingTypes {
        // DEFAULT is first replaced by ReachSettings.defaultContactsSorting, so DEFAULT with a
        // LAST_NAME setting gives CUSTOM_LAST_NAME_FIRST; every other value, custom types
        // included, falls back to CUSTOM_FIRST_NAME_FIRST.
        return when ((if (this == DEFAULT) ReachSettings.defaultContactsSorting else this)) {
            FIRST_NAME -> CUSTOM_FIRST_NAME_FIRST
            LAST_NAME -> CUSTOM_LAST_NAME_FIRST
            else -> CUSTOM_FIRST_NAME_FIRST
        }
    }

    fun isCustom(): Boolean {
        return this == CUSTOM_FIRST_NAME_FIRST || this == CUSTOM_LAST_NAME_FIRST
    }

    fun isNameSorting(): Boolean {
        return this == FIRST_NAME || this == LAST_NAME
    }

    companion object {
        /**
         * A code missing from the table, such as 5, returns DEFAULT rather than null.
         */
        fun fromInt(value: Int) = values().firstOrNull { it.type == value } ?: DEFAULT
        fun fromStringName(name: String): ContactSortingTypes {
            return when (name) {
                "first" -> FIRST_NAME
                "last" -> LAST_NAME
                "custom-first" -> CUSTOM_FIRST_NAME_FIRST
                "custom-last" -> CUSTOM_LAST_NAME_FIRST
                else -> DEFAULT
            }
        }
    }
}
