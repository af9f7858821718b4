package com.lanlalix.reach

import appserver.AppServer
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path

/**
 * The app server stand-in on the port that reach.server.url (set by the pom) names, started once
 * for the test JVM, with a folder for its CSV files and an extension version record.
 */
object TestAppServer {
    const val EXTENSION_VERSION = "1.0.20"

    val csvFolder: Path = Files.createTempDirectory("reach-csv")

    val server: AppServer by lazy {
        AppServer(
            URI(System.getProperty("reach.server.url")).port,
            csvFolder,
            """{"status":1,"data":{"apk_path":"/reach-extension.apk","apk_version":"$EXTENSION_VERSION",""" +
                """"apk_date":"2026-12-01","apk_timestamp":1764547200,"apk_whatsnew":"New features:\nFaster sending\nBug fixes:\nLong messages are no longer cut"}}"""
        )
    }
}
