/*
 * Holds SMTP connection settings that Gson reads from JSON under the snake_case keys, and reports
 * the first missing required field as a message.
 */
package com.lanlalix.reach.core.database.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class SmtpSettings (
    @SerializedName("from") val from: String = "",
    @SerializedName("host") val host: String = "",

    @SerializedName("port") val port: Int = 465,

    @SerializedName("username") val username: String = "",
    @SerializedName("password") val password: String = "",
    @SerializedName("use_ssl") val useSsl: Boolean = true,
) {

    /**
     * Returns an empty string when valid, otherwise the message for the first check that fails, in
     * the order from, host, port; port 0 fails, but the default 465 passes.
     */
    fun validate(): String {
        return if (this.from.isEmpty()) {
            "'From' field cannot be empty."
        } else if (this.host.isEmpty()) {
            "'Host' field cannot be empty."
        } else if (this.port == 0) {
            "'Port' field have to be set."
        } else {
            ""
        }
    }

    companion object {
        fun fromJson(json: String): SmtpSettings {
            return Gson().fromJson(json, SmtpSettings::class.java)
        }

    }
}
