/*
 * Writes app data to an export file and hands it to the enterprise app's ImportActivity as a
 * content URI with read permission granted. The export runs in a GlobalScope coroutine off the
 * main thread. The launch of the other app happens on the main dispatcher once the minimum display
 * time has passed. When the enterprise app returns, the export data is removed and this activity
 * finishes with RESULT_OK, whatever result code came back.
 */
package com.lanlalix.reach

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.helpers.BackupHelper
import com.lanlalix.reach.library.core.ReachConstants
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExportActivity : AppCompatActivity() {

    /**
     * Registered as a field initialiser because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val _importActivityResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        BackupHelper.removeEnterpriseExportData(this@ExportActivity)
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_export)
        ReachDatabase.initDatabase(applicationContext)
        exportData()
    }

    private fun exportData() {
        // Keep this screen up for at least 700 ms
        val pauseTill = Date().time + ReachConstants.UI_DELAY
        GlobalScope.launch {
            val exportIntent = Intent()
            val exportFile = BackupHelper.exportToEnterprise(this@ExportActivity)
            exportIntent.data = FileProvider.getUriForFile(
                this@ExportActivity,
                ReachConstants.FILE_PROVIDER_AUTHORITY,
                exportFile
            )
            // This is the remaining wait: if the export took 300 ms of a 700 ms minimum,
            // afterPause is 400 and the coroutine delays that long. If the export ran past the
            // deadline, afterPause is zero or negative and there is no delay.
            val afterPause = pauseTill - Date().time
            if (afterPause > 0) {
                delay(afterPause)
            }
            launch (Dispatchers.Main) {
                exportIntent.component = ComponentName(
                    "com.lanlalix.reach.enterprise",
                    "com.lanlalix.reach.ImportActivity"
                )
                exportIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // A failed launch is caught and ignored; the result callback then never runs, so
                // the export data is not removed and the activity does not finish.
                try {
                    _importActivityResult.launch(exportIntent)
                } catch (e: Exception) {
                }
            }
        }
    }
}
