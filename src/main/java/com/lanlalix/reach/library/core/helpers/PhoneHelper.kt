package com.lanlalix.reach.library.core.helpers

object PhoneHelper {
    // Separators people type inside numbers: whitespace, parentheses, dashes, dots and slashes.
    private val phoneSymbols = "[\\s().\\-/]".toRegex()

    /**
     * Drops those separators and keeps everything else, '+' included: "+1 (555) 123-45.67" gives
     * "+15551234567".
     */
    fun removePhoneSymbols(phone: String): String {
        return phone.replace(phoneSymbols, "")
    }
}
