package com.lanlalix.reach.library.core

object ReachConstants {
    const val DEBUG_ENABLED = false

    const val DEFAULT_SENDING_DELAY = 2
    const val DEFAULT_PHONE_LINE = 0
    /**
     * Pattern uses a 24-hour clock, second precision and no zone offset.
     */
    const val DEFAULT_DATE_EXPORT_IMPORT_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val MANUAL_SENDING_DELAY = 1500
    const val GOOGLE_VOICE_REPEAT_TIMEOUT = 1500L
    const val UI_DELAY = 700
    const val LOADING_DIALOG_DELAY_MS = 800

    const val MIN_MESSAGES_COUNT_FOR_RATE = 5
    const val MIN_SENT_TEMPLATES_COUNT_FOR_RATE = 5
    const val IS_ANTISPAM_WARNING_ENABLED = true

    const val MAX_SERVICE_STARTING_TIME = 30000
    /**
     * A single-part SMS holds 160 GSM 7-bit characters, and longer text is split into several
     * parts.
     */
    const val SMS_CHARACTERS_SIZE = 160

    const val EXTENSION_PACKAGE = "com.lanlalix.reach.extension"
    const val GOOGLE_PLAY_PACKAGE = "com.lanlalix.reach"
    const val ENTERPRISE_PACKAGE = "com.lanlalix.reach.enterprise"
    const val IS_ENTERPRISE_BUILD = false
    const val IS_UPDATE_ALLOWED = true
    const val DEVICE_TYPE_ANDROID = 1

    // WhatsApp related
    const val WHATS_APP_PACKAGE_ID = "com.whatsapp"
    const val WHATS_APP_BUSINESS_PACKAGE_ID = "com.whatsapp.w4b"

    // Enterprise related
    const val ENTERPRISE_REDEEM_SCHEME = "reachapp://enterprise-account/"
    const val ENTERPRISE_REDEEM_WEBSITE_SCHEME = "https://app-server.example/activate/"

    // WEBSITE
    /**
     * The app server's base address. The system property reach.server.url points it at another
     * server (for example the stand-in in stubs/ on this machine); every server URL below starts here.
     */
    val REACH_SERVER_URL: String = System.getProperty("reach.server.url") ?: "https://app-server.example"
    val ENTERPRISE_VERSION_INFORMATION_URL = "$REACH_SERVER_URL/api/app/update/latest"
    val EXTENSION_VERSION_INFORMATION_URL = "$REACH_SERVER_URL/api/app/update/extension"
    val CSV_FILE_PREFIX = "$REACH_SERVER_URL/csv/files/"

    // Other
    val FILE_PROVIDER_AUTHORITY = "$GOOGLE_PLAY_PACKAGE.file.provider"
    /**
     * Ends in "?" so query parameters can be appended directly.
     */
    val REACH_STATS_URL = "$REACH_SERVER_URL/status/stats.php?"

    const val IS_SUBSCRIPTION_AVAILABLE = true

    const val IS_SAMSUNG_GALAXY_STORE = false
    /**
     * The template is filled from a constant, so the URL ends in
     * appId=com.lanlalix.reach.extension.
     */
    const val GALAXY_STORE_REACH_EXTENSION_URL =
        "https://apps.samsung.com/appquery/appDetail.as?appId=$EXTENSION_PACKAGE"
    const val FCC_WARNING_SMS_COUNT = 10
}
