/*
 * Maps destination types to the lowercase tags used in CSV files and back, and falls back to the
 * configured default destination for empty or unknown text.
 */
package com.lanlalix.reach.core.extensions

import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.enums.DestinationTypes
import java.util.Locale

/**
 * This when has no else and covers every enum value, so adding a DestinationTypes value will not
 * compile until it gets a tag here.
 */
fun DestinationTypes.toCsvString(): String {
    return when (this) {
        DestinationTypes.SMS -> "text"
        DestinationTypes.EMAIL -> "email"
        DestinationTypes.GOOGLE_VOICE -> "google-voice"
        DestinationTypes.WHATSAPP -> "whatsapp"
        DestinationTypes.WHATSAPP_BUSINESS -> "whatsapp-business"
        DestinationTypes.MIXED -> "mixed"
    }
}

fun String.fromCsvToDestinationType() : DestinationTypes {
    if (this.length == 0) return ReachSettings.defaultDestination

    // Case, spaces, hyphens and underscores are dropped first, so "Google Voice" and "g_voice"
    // both reach GOOGLE_VOICE; "mixed" has no branch, so it resolves to the default.
    return when (this.lowercase(Locale.getDefault()).replace(" ", "").replace("-", "").replace("_", "")) {
        "text" -> DestinationTypes.SMS
        "sms" -> DestinationTypes.SMS
        "email" -> DestinationTypes.EMAIL
        "mail" -> DestinationTypes.EMAIL
        "whatsapp" -> DestinationTypes.WHATSAPP
        "googlevoice" -> DestinationTypes.GOOGLE_VOICE
        "gvoice" -> DestinationTypes.GOOGLE_VOICE
        "whatsappbusiness" -> DestinationTypes.WHATSAPP_BUSINESS
        else -> ReachSettings.defaultDestination
    }
}
