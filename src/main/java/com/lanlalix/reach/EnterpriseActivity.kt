package com.lanlalix.reach

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class EnterpriseActivity : AppCompatActivity() {
    override fun onStart() {
        super.onStart()
        // The redemption code is whatever follows the known link prefix
        intent.data?.let { data ->
            val url = data.toString()
            if (url.startsWith("exampleapp://enterprise-account/")) {
                MainActivity.redemptionCode = "exampleapp://enterprise-account/".length
                    .let { url.substring(it) }
            } else if (url.startsWith("https://app.example/activate/")) {
                MainActivity.redemptionCode = "https://app.example/activate/".length
                    .let { url.substring(it) }
            }
        }
        if (!MainActivity.isActivityRunning) {
            val mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
        }
        finish()
    }
}
