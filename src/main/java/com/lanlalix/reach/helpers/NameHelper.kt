/*
 * Joins first and last names into one display string, ordered by the sorting type passed in, or by
 * the default contact sorting setting when none is given or DEFAULT is passed.
 */
package com.lanlalix.reach.helpers

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.sorting.ContactSortingTypes

object NameHelper {

    fun getFullName(firstName: String?, lastName: String?, sortingTypes: ContactSortingTypes? = null): String {
        if (firstName == null && lastName == null) {
            return ""
        }

        // At least one name is non-null here. A null first name with last "Lee" skips to the final
        // return and gives "Lee".
        if (firstName != null && firstName.isNotEmpty() || lastName == null) {
            // Both names are non-empty inside this branch; an empty or null last name returns the
            // trimmed first name, so "Ann" with null gives "Ann".
            return if (lastName != null && lastName.isNotEmpty() || firstName == null) {
                if (sortingTypes != null) {
                    if (sortingTypes == ContactSortingTypes.LAST_NAME) {
                        // First "Ann" and last "Lee" give "Lee Ann"; any other passed type gives
                        // "Ann Lee".
                        makeLastFirst(lastName, firstName)
                    } else if (sortingTypes == ContactSortingTypes.DEFAULT && ReachSettings.defaultContactsSorting == ContactSortingTypes.LAST_NAME) {
                        makeLastFirst(lastName, firstName)
                    } else {
                        makeFirstLast(lastName, firstName)
                    }
                } else if (ReachSettings.defaultContactsSorting == ContactSortingTypes.LAST_NAME) {
                    makeLastFirst(lastName, firstName)
                } else {
                    makeFirstLast(lastName, firstName)
                }
            } else {
                firstName.trim()
            }
        }

        return lastName.trim()
    }

    private fun makeLastFirst(lastName: String?, firstName: String?): String {
        // Only outer whitespace is trimmed, so inner spacing from the inputs stays.
        return "$lastName $firstName".trim()
    }

    private fun makeFirstLast(lastName: String?, firstName: String?): String {
        return "$firstName $lastName".trim()
    }

    fun getNotNullString(str: String?): String {
        return str ?: ""
    }

}
