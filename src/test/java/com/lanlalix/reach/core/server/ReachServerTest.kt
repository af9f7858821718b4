/*
 * Runs ReachServer's calls against the AppServer from TestAppServer. Before each test the Android
 * ID is fixed to device-1 and the database is opened. Registration, CSV download, the extension
 * version record, statistics and a refused redeem code are each checked. Where the server exposes
 * what it received, the check is made on both sides.
 */
package com.lanlalix.reach.core.server

import android.provider.Settings
import com.lanlalix.reach.TestAppServer
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.database.TestDatabase
import com.lanlalix.reach.helpers.StringHelper
import com.lanlalix.reach.library.core.exceptions.InvalidRedeemCodeException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ReachServerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = TestAppServer.server

    @Before
    fun setUp() {
        // The ID is written to Robolectric's secure settings before initAndroidId reads it.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        ReachSettings.initAndroidId(context)
        // Opened so that registerDevice has somewhere to store the user id.
        TestDatabase.open()
    }

    @Test
    fun registeringTheDeviceStoresTheUserIdTheServerGives() = runBlocking(Dispatchers.IO) {
        val userId = ReachServer.registerDevice(true)

        assertNotNull(userId)
        assertEquals(server.userIdOf("device-1"), userId)
        assertEquals(userId, ReachSettings.userId)
    }

    @Test
    fun theCsvFileNamedAfterTheUserIdIsDownloaded() = runBlocking(Dispatchers.IO) {
        val userId = ReachServer.registerDevice(true)!!
        // The server serves files from csvFolder named by the MD5 of the user id plus .csv, so the
        // file can only be written once registration has produced the id.
        Files.writeString(TestAppServer.csvFolder.resolve(StringHelper.md5(userId) + ".csv"), "body,subject\nHi,Hello\n")

        assertEquals("body,subject\nHi,Hello\n", ReachServer.getCsvFileData(context))
    }

    @Test
    fun theExtensionVersionRecordIsRead() = runBlocking(Dispatchers.IO) {
        val record = ReachServer.getLatestExtensionVersionInformation()

        // The version is read from the JSON record that TestAppServer serves.
        assertEquals(TestAppServer.EXTENSION_VERSION, record!!.apk.version)
    }

    @Test
    fun statisticsReachTheServer() = runBlocking(Dispatchers.IO) {
        assertTrue(ReachServer.sendStats("sent", "3"))

        // The server's own record ties the stat to device-1 with the name and value that were
        // sent.
        assertTrue(server.stats().any { it.device == "device-1" && it.name == "sent" && it.value == "3" })
    }

    @Test
    fun aRedeemCodeIsRefusedWithTheServersText() = runBlocking(Dispatchers.IO) {
        try {
            ReachServer.redeemEnterpriseCode(context, "ABC-123")
            fail("the code was accepted")
        } catch (e: InvalidRedeemCodeException) {
            // The exception carries the text the server returned.
            assertEquals("Licences are not issued by this server", e.message)
        }
    }
}
