/*
 * Takes a redeem link, copies the text after a recognised prefix into MainActivity's shared
 * redemptionCode field, starts MainActivity if it is not already running, and then closes itself.
 */
package com.lanlalix.reach

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.lanlalix.reach.library.core.ReachConstants

class EnterpriseActivity : AppCompatActivity() {
    override fun onStart() {
        super.onStart()
        // The redemption code is whatever follows the known link prefix
        intent.data?.let { data ->
            val url = data.toString()
            if (url.startsWith(ReachConstants.ENTERPRISE_REDEEM_SCHEME)) {
                // The app-scheme prefix is checked before the website prefix; a URL made of the
                // prefix followed by X7K2 stores X7K2. A URL matching neither prefix leaves
                // redemptionCode unchanged.
                MainActivity.redemptionCode = ReachConstants.ENTERPRISE_REDEEM_SCHEME.length
                    .let { url.substring(it) }
            } else if (url.startsWith(ReachConstants.ENTERPRISE_REDEEM_WEBSITE_SCHEME)) {
                MainActivity.redemptionCode = ReachConstants.ENTERPRISE_REDEEM_WEBSITE_SCHEME.length
                    .let { url.substring(it) }
            }
        }
        if (!MainActivity.isActivityRunning) {
            val mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
        }
        // finish runs on every path, so this activity never remains as a visible screen.
        finish()
    }
}
