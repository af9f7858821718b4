/*
 * Provides a WebView that installs its own client, enables JavaScript, sends a fixed user agent
 * and accepts third-party cookies. The client calls back into this view through onLoadedDelegate
 * when a page finishes and through delegate when a Google Voice resource loads.
 */
package com.lanlalix.reach.core.google.voice.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView
import com.lanlalix.reach.core.listeners.IGoogleVoiceWebViewListener

class GoogleVoiceWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {
    /**
     * onLoaded must set this before any page finishes loading, because the client calls it
     * unguarded and an unset lateinit throws.
     */
    lateinit var onLoadedDelegate: () -> Unit
    fun onLoaded(function: () -> Unit) {
        onLoadedDelegate = function
    }
    var delegate: IGoogleVoiceWebViewListener? = null

    /**
     * The client keeps a reference back to this view so it can reach onLoadedDelegate and
     * delegate.
     */
    private val _webViewClient = GoogleVoiceWebViewClient(this)

    init {
        this.webViewClient = _webViewClient
        this.settings.javaScriptEnabled = true
        this.settings.userAgentString = "Mozilla/5.0 (Linux; Android 12; sdk_gphone64_arm64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Mobile Safari/537.36"
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    }

    /**
     * Reporting itself as a text editor lets the input method attach the soft keyboard to the web
     * page's fields.
     */
    override fun onCheckIsTextEditor(): Boolean {
        return true
    }
}
