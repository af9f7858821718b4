/*
 * Reads a file sent by another app through the intent's content URI and saves it as enterprise
 * import data after clearing any earlier import. The copy runs on the IO dispatcher inside a
 * GlobalScope coroutine. It then waits out the minimum display time and finishes on the main
 * thread, with RESULT_OK on success or RESULT_CANCELED if saving threw.
 */
package com.lanlalix.reach

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.helpers.BackupHelper
import com.lanlalix.reach.library.core.ReachConstants
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImportActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_import)
        ReachDatabase.initDatabase(applicationContext)
        importData()
    }

    private fun importData() {
        // Keep this screen up for at least 700 ms
        val pauseTill = Date().time + ReachConstants.UI_DELAY
        // Earlier import data is cleared before reading, so a failed save does not leave the
        // previous import in place.
        BackupHelper.removeEnterpriseImportData(this@ImportActivity)
        // With no URI, or when no stream can be opened, the activity neither sets a result nor
        // finishes.
        intent.data?.let { uri ->
            contentResolver.openInputStream(uri)?.let { inputStream ->
                GlobalScope.launch {
                    val saved = withContext(Dispatchers.IO) {
                        // Any exception from saving becomes false. The stream is closed afterwards
                        // on both outcomes.
                        val ok = try {
                            BackupHelper.saveAsEnterpriseImport(
                                this@ImportActivity,
                                inputStream
                            )
                            true
                        } catch (e: Exception) { false }
                        inputStream.close()
                        ok
                    }
                    val afterPause = pauseTill - Date().time
                    if (afterPause > 0) {
                        delay(afterPause)
                    }
                    launch (Dispatchers.Main) {
                        setResult(if (saved) RESULT_OK else RESULT_CANCELED)
                        finish()
                    }
                }
            }
        }
    }
}
