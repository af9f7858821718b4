/*
 * Talks over HTTPS to a service on the loopback address, port 15673, to queue text messages, read
 * message state, settings status and phone lines, and run a self-check. Each call builds a new
 * Ktor client from the shared SSL context, trust manager and token, sends one request and closes
 * the client. Most responses go through getResult, which turns a non-2xx status or an Error code
 * into ServiceConnectionException. The companion holds one instance. initSsl must run before
 * getInstance, or getInstance throws InvalidServiceException.
 */
package com.lanlalix.reach.library.core.service

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanlalix.reach.library.core.exceptions.InvalidServiceException
import com.lanlalix.reach.library.core.exceptions.SendMessageException
import com.lanlalix.reach.library.core.exceptions.ServiceConnectionException
import com.lanlalix.reach.library.core.helpers.VersionHelper
import com.lanlalix.reach.library.core.service.enums.ApiResultCodes
import com.lanlalix.reach.library.core.service.models.ApiResult
import com.lanlalix.reach.library.core.service.models.PhoneLinesResult
import com.lanlalix.reach.library.core.service.models.ServiceQueueMessage

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json

import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * The SSL context, trust manager and token are fixed for the life of the instance and go into
 * every client that createClient builds.
 */
class ReachServiceProvider(
    private val sslContext: SSLContext,
    private val trustManager: X509TrustManager,
    private val token: String
) {

    /**
     * The defaults give 120 s for the whole request and 45 s to connect. Only isOnline shortens
     * the request timeout, to 500 ms. JSON content negotiation turns ServiceQueueMessage into the
     * request body and reads the ApiResult or PhoneLinesResult bodies.
     */
    private fun createClient(requestTimeout: Long = 120000, connectTimeout: Long = 45000): HttpClient {
        return HttpClient(OkHttp) {
            engine {
                config {
                    // OkHttp checks the server certificate against the given trust manager rather
                    // than the platform default.
                    sslSocketFactory(sslContext.socketFactory, trustManager)
                }
            }
            install(HttpTimeout) {
                requestTimeoutMillis = requestTimeout
                connectTimeoutMillis = connectTimeout
            }
            install(ContentNegotiation) {
                json()
            }
            defaultRequest {
                // The token goes into the Authorization header exactly as it was passed in, with
                // no scheme prefix added, on every request.
                header(HttpHeaders.Authorization, token)
            }
        }
    }

    /**
     * The ApiResult is thrown away, so a caller learns of failure only through
     * ServiceConnectionException, SendMessageException or cancellation.
     */
    suspend fun sendTextMessage(
        id: Long,
        message: String,
        destination: String,
        phoneLine: Int,
        defaultPhoneLine: Int,
        attachments: List<String>,
        attachmentMimeTypes: List<String>,
        forceMms: Boolean
    ) {
        sendTextMessageInternal(id, message, destination, phoneLine, defaultPhoneLine, attachments, attachmentMimeTypes, forceMms, 3)
    }

    private suspend fun sendTextMessageInternal(
        id: Long,
        message: String,
        destination: String,
        phoneLine: Int,
        defaultPhoneLine: Int,
        attachments: List<String>,
        attachmentMimeTypes: List<String>,
        forceMms: Boolean,
        tries: Int
    ) {
        // A ServiceConnectionException, thrown by getResult on a non-2xx status or an Error code,
        // is passed straight up with no retry. Its catch must stay before the general one. Any
        // other failure, bar a cancellation, is logged and retried. With 3 tries from
        // sendTextMessage, that is up to four posts, about a second apart.
        try {
            // use closes the client after each attempt, so every retry opens a fresh client and
            // connection.
            createClient().use { client ->
                val response: HttpResponse = client.post {
                    url("https://127.0.0.1:15673/api/messages/create")
                    contentType(ContentType.Application.Json)

                    setBody(ServiceQueueMessage(id, message, destination, phoneLine, defaultPhoneLine, attachments, attachmentMimeTypes, forceMms))
                }

                getResult(response)
            }
        } catch (e: ServiceConnectionException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            if (tries <= 0) {
                // With tries counting 3, 2, 1, 0, only the failure at 0 ends the retries. It
                // throws SendMessageException with the last error's message, or "unknown
                // exception" if that message is null.
                throw SendMessageException(e.message ?: "unknown exception")
            }

            // Wait a second before retrying with one try less
            delay(1_000)
            sendTextMessageInternal(id, message, destination, phoneLine, defaultPhoneLine, attachments, attachmentMimeTypes, forceMms, tries - 1)
        }
    }

    @Throws(ServiceConnectionException::class)
    suspend fun getMessageState(id: Long): ApiResult {
        return createClient().use { client ->
            val response: HttpResponse = client.get {
                url("https://127.0.0.1:15673/api/messages/status/$id")
                contentType(ContentType.Application.Json)
            }

            getResult(response, throwException = false)
        }
    }

    @Throws(ServiceConnectionException::class)
    suspend fun getSettingsStatus(context: Context): ApiResult? {
        // Extension version 1.0.4 expects a trailing slash
        val url = when (VersionHelper.getExtensionVersion(context)) {
            "1.0.4" -> "https://127.0.0.1:15673" + "/api/settings/status/"
            else -> "https://127.0.0.1:15673" + "/api/settings/status"
        }

        return createClient().use { client ->
            val response: HttpResponse = client.get {
                url(url)
                contentType(ContentType.Application.Json)
            }

            // An Error code in the body throws ServiceConnectionException carrying the service's
            // message.
            getResult(response)
        }
    }

    @Throws(ServiceConnectionException::class)
    suspend fun getSettingsPhoneLines(context: Context): PhoneLinesResult {
        // Extension version 1.0.4 expects a trailing slash
        val url = when (VersionHelper.getExtensionVersion(context)) {
            "1.0.4" -> "https://127.0.0.1:15673" + "/api/settings/phone-lines/"
            else -> "https://127.0.0.1:15673" + "/api/settings/phone-lines"
        }

        return createClient().use { client ->
            val response: HttpResponse = client.get {
                url(url)
                contentType(ContentType.Application.Json)
            }

            // The same checks as getResult are written out here, because the body is read as
            // PhoneLinesResult rather than ApiResult.
            if (!response.status.isSuccess()) {
                throw ServiceConnectionException()
            }

            val result: PhoneLinesResult = response.body()
            if (result.code == ApiResultCodes.Error) {
                throw ServiceConnectionException(result.message)
            } else {
                result
            }
        }
    }

    suspend fun isOnline(): Boolean {
        // Every exception becomes false, including timeouts, TLS failures and a body that can't be
        // parsed. The 500 ms request timeout keeps the check short, while the connect timeout
        // stays at its 45 s default.
        return try {
            createClient(requestTimeout = 500).use { client ->
                val response: HttpResponse = client.get {
                    url("https://127.0.0.1:15673/api/settings/self-check")
                    contentType(ContentType.Application.Json)
                }

                // && stops early, so the body is read only after a 2xx status.
                response.status.isSuccess()
                        && response.body<ApiResult>().code != ApiResultCodes.Error
            }
        } catch (e: Exception) {
            false
        }
    }

    @Throws(ServiceConnectionException::class)
    private suspend fun getResult(response: HttpResponse, throwException: Boolean = true): ApiResult {
        if (!response.status.isSuccess()) {
            throw ServiceConnectionException()
        }

        val result: ApiResult = response.body()
        // Only an Error code together with throwException throws. Any other code is returned as it
        // is.
        if (result.code == ApiResultCodes.Error && throwException) {
            throw ServiceConnectionException(result.message)
        } else {
            return result
        }
    }

    companion object {
        const val NOT_AUTHORISED = "Not authorised"

        /**
         * Set by initSsl, and each later call replaces it with a new provider.
         */
        private var instance: ReachServiceProvider? = null

        @Throws(
            IOException::class,
            KeyManagementException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            CertificateException::class
        )
        fun initSsl(context: Context, token: String) {
            // getSslContext can return null, and !! turns that into a NullPointerException here,
            // before any instance is stored.
            val sslContext = ReachServiceSslSettings.getSslContext(context)!!
            val trustManager = ReachServiceSslSettings.getTrustManager(context)
            instance = ReachServiceProvider(sslContext, trustManager, token)
        }

        fun getInstance(): ReachServiceProvider {
            // Fails with InvalidServiceException until initSsl has completed at least once.
            return instance ?: throw InvalidServiceException()
        }
    }
}
