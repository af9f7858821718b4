/*
 * Keeps an in-memory cookie list for a Ktor HTTP client, filled once at construction from the
 * WebView CookieManager cookies for cookieImportUrl. Ktor's cookie plugin reads the list through
 * get and writes to it through addCookie. Both of those lock on the list. Cookies are matched by
 * name only, so domain and path play no part when a cookie is stored or returned.
 */
package com.lanlalix.reach.core.google.voice

import android.webkit.CookieManager
import io.ktor.client.plugins.cookies.CookiesStorage
import io.ktor.http.Cookie
import io.ktor.http.CookieEncoding
import io.ktor.http.Url
import io.ktor.http.parseClientCookiesHeader
import io.ktor.util.date.getTimeMillis

class GoogleVoiceCookiesStorage(val cookieImportUrl: String = "https://voice.google.com") : CookiesStorage {
    /**
     * Read from the WebView only here, when the object is built; later WebView cookie changes are
     * not picked up.
     */
    private var _cookieList: MutableList<Cookie> = getWebCookies()

    override suspend fun addCookie(requestUrl: Url, cookie: Cookie) {
        synchronized(_cookieList) {
            // List of items to remove. We don't want two of the same cookie in list
            val removeCookieList = _cookieList.filter {
                it.name == cookie.name
            }

            _cookieList.removeAll(removeCookieList)
            val expires = cookie.expires
            // A cookie that has already expired works as a delete: the old entry with that name
            // was removed above, and nothing is added back.
            if (expires != null && expires.timestamp <= getTimeMillis()) {
                return
            }
            _cookieList.add(cookie)
        }
    }

    override suspend fun get(requestUrl: Url): List<Cookie> {
        // Returns a copy, so callers can iterate it while addCookie changes the list; requestUrl
        // is not used.
        return synchronized(_cookieList) { _cookieList.toList() }
    }

    private fun getWebCookies(): MutableList<Cookie> {
        val cookieList = mutableListOf<Cookie>()

        val cookieManager = CookieManager.getInstance()
        cookieManager.flush()
        val cookieString = cookieManager.getCookie(cookieImportUrl)

        if (cookieString != null && cookieString.isNotBlank()) {
            val cookiesMap = parseClientCookiesHeader(cookieString)
            for (entry in cookiesMap) {
                cookieList.add(
                    Cookie(
                        entry.key,
                        entry.value,
                        CookieEncoding.RAW
                    )
                )
            }
        }

        return cookieList
    }

    fun getCookieValue(name: String): String {
        return _cookieList.filter {
            it.name == name
        }.map {
            return it.value
        }.firstOrNull() ?: ""
    }

    fun clear() {
        CookieManager.getInstance().removeAllCookies { }
    }

    fun isEmpty(): Boolean {
        return _cookieList.size < 2
    }

    override fun close() {}
}
