/*
 * Fills message templates for a contact and converts between the stored and on-screen names of the
 * first-name and last-name placeholders. processMessage builds a list of name/value pairs from the
 * contact and its extra fields. It replaces each placeholder written as [<name/>] with its value,
 * then deletes any placeholder left over. The two transform methods swap the localized labels for
 * the fixed English names and back.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.models.Contact
import com.lanlalix.reach.core.database.models.ContactField

object TemplateHelper {
    const val TEMPLATE_FIRST_NAME = "First Name"
    const val TEMPLATE_LAST_NAME = "Last Name"
    const val TEMPLATE_PREFIX = "[<"
    const val TEMPLATE_SUFFIX = "/>]"

    fun getFirstNameTranslation(context: Context): String {
        return context.getString(R.string.templates_first_name)
    }

    fun getLastNameTranslation(context: Context): String {
        return context.getString(R.string.templates_last_name)
    }

    fun processMessage(
        message: String,
        contact: Contact,
        fields: List<ContactField>
    ): String {
        // The built-in name pairs come first, so they are substituted before any custom field that
        // has the same name.
        val tokens = arrayListOf(
            TemplatePair(TEMPLATE_FIRST_NAME, contact.firstName),
            TemplatePair(TEMPLATE_LAST_NAME, contact.lastName)
        )

        if(fields.isNotEmpty()) {
            fields.forEach { field ->
                tokens.add(TemplatePair(field.name, field.value))
            }
        }

        var processedMessage = message

        // Each pair replaces the exact placeholder text with its value, so "Hi [<First Name/>]"
        // with firstName "Ana" becomes "Hi Ana". A value that itself contains a placeholder can
        // still be changed by a later pair.
        tokens.forEach { pair ->
            processedMessage = processedMessage.replace("$TEMPLATE_PREFIX${pair.name}$TEMPLATE_SUFFIX", pair.value)
        }

        // Remove all remaining tokens (e.g. a variable that was not provided)
        return processedMessage.replace("\\[<.*?\\/>]".toRegex(), "")
    }

    fun transformIntoGenericMessage(context: Context, message: String): String {
        val firstName = getFirstNameTranslation(context)
        val lastName = getLastNameTranslation(context)

        // This replaces every occurrence of the localized label anywhere in the message, not only
        // inside placeholder brackets.
        return message
            .replace(firstName, TEMPLATE_FIRST_NAME)
            .replace(lastName, TEMPLATE_LAST_NAME)
    }

    fun transformIntoLocalizedMessage(context: Context, message: String): String {
        val firstName = getFirstNameTranslation(context)
        val lastName = getLastNameTranslation(context)

        // The first name is replaced before the last name, and each replacement changes every
        // occurrence.
        return message
            .replace(TEMPLATE_FIRST_NAME, firstName)
            .replace(TEMPLATE_LAST_NAME, lastName)
    }

    class TemplatePair (val name: String, val value: String)
}
