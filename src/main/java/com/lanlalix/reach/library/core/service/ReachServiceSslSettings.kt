/*
 * Builds TLS trust settings from a keystore bundled as a raw resource: the keystore initialises a
 * default-algorithm TrustManagerFactory, which getSslContext and getTrustManager use. Every call
 * reloads the keystore, and nothing is cached between calls.
 */
package com.lanlalix.reach.library.core.service

import android.content.Context
import com.lanlalix.reach.library.R
import java.io.InputStream
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object ReachServiceSslSettings {
    fun getKeyStore(context: Context): KeyStore {
        val trustStore = KeyStore.getInstance(KeyStore.getDefaultType())
        val inputStream: InputStream = context.resources.openRawResource(R.raw.keystore)
        val password = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray()

        // use closes the resource stream whether load succeeds or throws.
        inputStream.use { trustStore.load(it, password) }

        return trustStore
    }

    private fun getTrustManagerFactory(context: Context): TrustManagerFactory {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(ReachServiceSslSettings.getKeyStore(context))

        return trustManagerFactory
    }

    fun getSslContext(context: Context): SSLContext {
        val sslContext = SSLContext.getInstance("TLS")
        val trustManagerFactory = getTrustManagerFactory(context)

        // Null key managers offer no client certificate, and a null SecureRandom takes the default
        // source.
        sslContext.init(null, trustManagerFactory.trustManagers, null)

        return sslContext
    }

    /**
     * first throws NoSuchElementException if the factory yields no X509TrustManager.
     */
    fun getTrustManager(context: Context): X509TrustManager =
        (getTrustManagerFactory(context).trustManagers.first { it is X509TrustManager }) as X509TrustManager
}
