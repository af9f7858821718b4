/*
 * Turns an Android SMS send result code into a short English sentence. It holds no state: a single
 * `when` compares the code with SmsManager's result constants and returns a fixed text for each
 * one. Any other code falls back to a text that carries the number.
 */
package com.lanlalix.reach.library.core.helpers

import android.telephony.SmsManager

/**
 * Holds no fields, so each call depends only on its argument.
 */
object SmsSendingErrorHelper {
    /**
     * Text for a failed SMS result code from SmsManager; codes not listed give a generic text with
     * the code.
     */
    fun getErrorDescription(resultCode: Int): String {
        // Branches are tried from the top and the first constant equal to resultCode wins. A code
        // equal to none of them, say c, reaches the else branch and gives "Cannot send the message
        // (error c)."
        return when (resultCode) {
            SmsManager.RESULT_ERROR_GENERIC_FAILURE -> "Generic failure."
            SmsManager.RESULT_ERROR_RADIO_OFF -> "Radio is off."
            SmsManager.RESULT_ERROR_NULL_PDU -> "No message data (PDU) was provided."
            SmsManager.RESULT_ERROR_NO_SERVICE -> "No service."
            SmsManager.RESULT_ERROR_LIMIT_EXCEEDED -> "Sending limit exceeded."
            SmsManager.RESULT_ERROR_FDN_CHECK_FAILURE -> "The number is not in the fixed dialing list."
            // This branch and the next tell apart a short-code send that the user refused from one
            // that is never permitted.
            SmsManager.RESULT_ERROR_SHORT_CODE_NOT_ALLOWED -> "The user denied sending to a short code."
            SmsManager.RESULT_ERROR_SHORT_CODE_NEVER_ALLOWED -> "Sending to a short code is never allowed."
            // From here on the constants drop the ERROR_ prefix, but they are matched the same
            // way, by plain equality with resultCode.
            SmsManager.RESULT_RADIO_NOT_AVAILABLE -> "Radio is not available."
            SmsManager.RESULT_NETWORK_REJECT -> "The network rejected the message."
            SmsManager.RESULT_INVALID_ARGUMENTS -> "Invalid arguments."
            SmsManager.RESULT_INVALID_STATE -> "Invalid state."
            SmsManager.RESULT_NO_MEMORY -> "Not enough memory."
            SmsManager.RESULT_INVALID_SMS_FORMAT -> "Invalid SMS format."
            SmsManager.RESULT_SYSTEM_ERROR -> "System error."
            SmsManager.RESULT_MODEM_ERROR -> "Modem error."
            SmsManager.RESULT_NETWORK_ERROR -> "Network error."
            SmsManager.RESULT_ENCODING_ERROR -> "Encoding error."
            SmsManager.RESULT_INVALID_SMSC_ADDRESS -> "Invalid SMSC address."
            SmsManager.RESULT_OPERATION_NOT_ALLOWED -> "Operation not allowed."
            SmsManager.RESULT_INTERNAL_ERROR -> "Internal error."
            SmsManager.RESULT_NO_RESOURCES -> "No resources."
            SmsManager.RESULT_CANCELLED -> "Sending was cancelled."
            SmsManager.RESULT_REQUEST_NOT_SUPPORTED -> "The request is not supported."
            SmsManager.RESULT_NO_BLUETOOTH_SERVICE -> "No Bluetooth service."
            SmsManager.RESULT_INVALID_BLUETOOTH_ADDRESS -> "Invalid Bluetooth address."
            SmsManager.RESULT_BLUETOOTH_DISCONNECTED -> "Bluetooth is disconnected."
            SmsManager.RESULT_UNEXPECTED_EVENT_STOP_SENDING -> "Sending stopped on an unexpected event."
            SmsManager.RESULT_SMS_BLOCKED_DURING_EMERGENCY -> "SMS is blocked during an emergency call."
            SmsManager.RESULT_SMS_SEND_RETRY_FAILED -> "Retrying the SMS failed."
            SmsManager.RESULT_REMOTE_EXCEPTION -> "Remote exception."
            // The last listed code. A constant that has no branch above the else gets only the
            // generic text with its number.
            SmsManager.RESULT_NO_DEFAULT_SMS_APP -> "There is no default SMS app."
            else -> "Cannot send the message (error $resultCode)."
        }
    }
}
