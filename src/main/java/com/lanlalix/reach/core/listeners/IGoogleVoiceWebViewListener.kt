/*
 * Receives the login signal that GoogleVoiceWebViewClient sends when a matching resource loads.
 */
package com.lanlalix.reach.core.listeners

interface IGoogleVoiceWebViewListener {
    fun onLogged()
}
