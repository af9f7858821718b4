package com.lanlalix.reach.core.backup.models

import com.lanlalix.reach.core.backup.models.xml.XmlReachInformation

/**
 * POJO for information concerning a backup file.
 *
 * @param fileName the name of the file (the source of the backup).
 * @param lastModified the last modified date of the parsed file.
 * @param emptyData whether or not the information being parsed has data.
 * @param information the XML backup information.
 */
class BackupInformation(
    val fileName: String,
    val lastModified: Long,
    val emptyData: Boolean,
    val information: XmlReachInformation)
