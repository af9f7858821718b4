/*
 * Pairs each destination type with a fixed integer code.
 */
package com.lanlalix.reach.core.database.enums

enum class DestinationTypes(val type: Int) {
    SMS(0),
    EMAIL(1),
    WHATSAPP(2),
    GOOGLE_VOICE(3),
    WHATSAPP_BUSINESS(4),
    MIXED(100);

    companion object {

        /**
         * Throws NoSuchElementException when no entry has the given code.
         */
        fun fromInt(value: Int) = values().first { it.type == value }
    }
}
