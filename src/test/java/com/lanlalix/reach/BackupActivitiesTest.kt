/*
 * Robolectric tests that start each backup entry point the way another app or Android would. They
 * cover the export activity handing a zip to the enterprise import, the import activity copying a
 * received zip, and the backup agent's restore followed by MainActivity resetting the user id.
 * Before each test, emptyDatabase clears the tables and the FileProvider cache, so no test sees
 * another's files or rows.
 */
package com.lanlalix.reach

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import androidx.core.content.FileProvider
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.caches.GroupCache
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.helpers.GroupHelper
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.ui.fragments.waitUntil
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The activities and the backup agent that other apps and Android start, each from its own start. */
@RunWith(RobolectricTestRunner::class)
class BackupActivitiesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder where tests look up the export and import zips by file name.
     */
    private val sharedBackups = File(app.filesDir, "shared-backups")

    @Before
    fun emptyDatabase() {
        // A fixed ANDROID_ID is set before the database opens, as StartScreens also does.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val db = ReachDatabase.initDatabase(app)
        // Tables are cleared first and only then are settings and the group cache loaded, so both
        // start from the empty database.
        io { db.clearAllTables(); ReachSettings.loadSettings(); GroupCache.loadData() }
        // FileProvider keeps each authority's folders for the whole process, while every test here gets new ones.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Blocks the test thread until the suspend block finishes on the IO dispatcher.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }


    @Test
    fun exportActivityHandsABackupToTheEnterpriseImportAndReturnsOk() {
        // A named group is inserted so the exported XML has a value the test can look for.
        io { ReachDatabase.getInstance().groupDao().insert(GroupHelper.createObject("Family", null)) }
        // As the enterprise build starts it: for a result, by its explicit component.
        val start = Intent().setComponent(ComponentName("com.lanlalix.reach", "com.lanlalix.reach.ExportActivity"))
        // setup() drives the activity through create, start and resume.
        val export = Robolectric.buildActivity(ExportActivity::class.java, start).setup().get()

        // The import is started asynchronously, so the test polls until the shadow records it.
        waitUntil("the import is started") { shadowOf(export).peekNextStartedActivityForResult() != null }
        val import = shadowOf(export).peekNextStartedActivityForResult().intent
        assertEquals(ComponentName(ReachConstants.ENTERPRISE_PACKAGE, "com.lanlalix.reach.ImportActivity"), import.component)
        assertEquals(ReachConstants.FILE_PROVIDER_AUTHORITY, import.data!!.authority)
        assertTrue(import.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The zip is read through the content resolver, as the receiving app would read it.
        // Entries are skipped until backup.xml, and then readBytes returns only that entry's data;
        // if no such entry exists, first throws and the test fails.
        val backupXml = ZipInputStream(app.contentResolver.openInputStream(import.data!!)!!).use { zip ->
            generateSequence { zip.nextEntry }.first { it.name == "backup.xml" }
            zip.readBytes().decodeToString()
        }
        assertTrue(backupXml, backupXml.contains("Family"))

        // Acts as the import app returning OK. Idling the main looper then runs the export's
        // result handling.
        shadowOf(export).receiveResult(import, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()

        assertEquals(Activity.RESULT_OK, shadowOf(export).resultCode)
        assertTrue(export.isFinishing)
        // After an OK result the shared export zip no longer exists.
        assertFalse("the export is removed", File(sharedBackups, "backup_export.zip").exists())
    }

    @Test
    fun importActivityCopiesTheGivenBackupIntoSharedBackups() {
        // A small file of fixed bytes; the copy must match it byte for byte.
        val received = File(app.filesDir, "data/received.zip").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(80, 75, 3, 4, 42)) }
        val uri = FileProvider.getUriForFile(app, ReachConstants.FILE_PROVIDER_AUTHORITY, received)

        // The intent carries only the data URI, with no component or action.
        val import = Robolectric.buildActivity(ImportActivity::class.java, Intent().setData(uri)).setup().get()
        waitUntil("the import finishes") { import.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(import).resultCode)
        // The copy lands in the shared folder under a fixed name.
        assertArrayEquals(received.readBytes(), File(sharedBackups, "backup_import.zip").readBytes())
    }

    @Test
    fun afterAnAndroidRestoreTheMainScreenResetsTheBasicSettings() {
        // A user id set before the restore must be gone after it.
        io { ReachSettings.setUserId("user-from-the-old-phone") }

        // The agent's restore finishing comes first; creating MainActivity afterwards is what the
        // assertion checks.
        Robolectric.buildBackupAgent(ReachBackupAgent::class.java).create().get().onRestoreFinished()
        Robolectric.buildActivity(MainActivity::class.java).create()

        assertNull(ReachSettings.userId)
    }
}
