/*
 * Routes WebView navigation and resource events back to the owning GoogleVoiceWebView. Links with
 * the "intent:" scheme go to the system as Intents, and all other URLs load in place. A finished
 * page fires the view's onLoadedDelegate. Each loaded resource whose URL matches the Google Voice
 * pattern fires delegate.onLogged. That can happen many times per page.
 */
package com.lanlalix.reach.core.google.voice.web

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.helpers.LogHelper

class GoogleVoiceWebViewClient(private val googleVoiceWebView: GoogleVoiceWebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Hand "intent:" links over to the system instead of loading them in the WebView
        if (url!=null && url.startsWith("intent:")) {
            try {
                // Clearing the component and selector makes the system resolve the target from the
                // Intent's other fields rather than a class named in the URL. A parse failure, a
                // missing activity or a null view is caught and sent to Crashlytics. True is still
                // returned, so the WebView never loads the link.
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                view!!.context.startActivity(intent)
            } catch (e : Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
            return true
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // This throws if onLoaded was never called on the view.
        googleVoiceWebView.onLoadedDelegate()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        val regex = Regex("https://.*\\.google\\.com/voice")
        if(url.isNullOrBlank()) {
            // no logging
        } else if(regex.containsMatchIn(url)) {
            val cookies: String? = CookieManager.getInstance().getCookie(url)
            // Only the cookie string's length is logged, and a null cookie string is logged as 0.
            LogHelper.debugLog("All the cookies in a string: <${cookies?.length ?: 0} chars hidden>")
            googleVoiceWebView.delegate?.onLogged()
        }
        super.onLoadResource(view, url)
    }

}
