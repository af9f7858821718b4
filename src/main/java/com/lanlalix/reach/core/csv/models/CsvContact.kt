package com.lanlalix.reach.core.csv.models

import com.lanlalix.reach.core.database.enums.DestinationTypes
import com.lanlalix.reach.core.database.models.ContactField

/**
 * One contact read from a CSV row: names, phone and e-mail (empty when absent), the chosen address,
 * phone line, send-via type and the remaining columns as template fields.
 */
class CsvContact(
    first: String,
    last: String,
    val phone: String,
    val email: String,
    val address: String,
    line: Int,
    via: DestinationTypes,
    variables: List<ContactField>
) {
    val firstName: String = first
    val lastName: String = last
    val phoneLine: Int = line
    val destinationType: DestinationTypes = via
    val templates: List<ContactField> = variables
}
