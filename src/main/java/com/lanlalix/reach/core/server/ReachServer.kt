/*
 * Talks to the Reach backend over HTTP with Ktor. It registers the device to get a user id, checks
 * and redeems enterprise licences, records purchase receipts, fetches a per-user CSV, reads
 * version information and reports stats. Every call builds its own OkHttp-backed client with JSON
 * content negotiation and closes it with use once the response has been read. Shared state lives
 * in ReachSettings: registration writes the user id there, and enterprise checks write the licence
 * expiry date that later calls read back. Registration and licence validation retry on exceptions
 * with a ten-second pause between tries, while the other calls turn failures into false, null or a
 * ServerConnectionException.
 */
package com.lanlalix.reach.core.server

import android.content.Context
import com.lanlalix.reach.R
import com.lanlalix.reach.core.ReachSettings
import com.lanlalix.reach.core.server.models.RequestEnterpriseSubscription
import com.lanlalix.reach.core.server.models.RequestNewDevice
import com.lanlalix.reach.core.server.models.RequestRedeem
import com.lanlalix.reach.core.server.models.RequestSubscribe
import com.lanlalix.reach.core.server.models.ResponseEnterpriseSubscription
import com.lanlalix.reach.core.server.models.ResponseNewDevice
import com.lanlalix.reach.core.server.models.ResponseRedeem
import com.lanlalix.reach.core.server.models.ResponseSubscribe
import com.lanlalix.reach.core.server.models.ResponseVersionInformation
import com.lanlalix.reach.core.server.models.ResponseVersionInformationData
import com.lanlalix.reach.core.subscription.SubscriptionFactory
import com.lanlalix.reach.helpers.DeviceHelper
import com.lanlalix.reach.helpers.StringHelper
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.library.core.exceptions.InvalidRedeemCodeException
import com.lanlalix.reach.library.core.exceptions.InvalidServerCsvException
import com.lanlalix.reach.library.core.exceptions.ServerConnectionException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import java.net.URLEncoder
import kotlinx.coroutines.delay

class ReachServer {
    /**
     * All members live in the companion, so callers use them as static functions on the class
     * without creating an instance.
     */
    companion object {
        /**
         * Retry counters start at 0 and stop only once they exceed this value, so a retried call
         * runs up to 11 times with a 10-second wait after each failure.
         */
        private const val maxAttempts = 10

        /**
         * Forces a fresh registration and throws ServerConnectionException if that yields no id.
         * It then asks the server for the licence state directly, so the result follows the server
         * even when the cached expiry date still looks valid.
         */
        suspend fun restoreSubscription(): Boolean {
            val userId = registerDevice(true) ?: throw ServerConnectionException()
            return validateEnterpriseSubscriptionOnServer(userId)
        }

        @Throws(ServerConnectionException::class)
        private suspend fun registerDeviceOnServer(): String? {
            val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
            return client.use { it.request(ReachConstants.REACH_SERVER_URL + "/api/device/new") {
                contentType(ContentType.Application.Json)
                setBody(RequestNewDevice(
                    ReachSettings.androidId,
                    ReachSettings.getInstallationId(),
                    1
                ))
                method = HttpMethod.Post

            }.let { response ->
                if (!response.status.isSuccess()) throw ServerConnectionException()
                val register = response.body<ResponseNewDevice>()
                if (register.status != 1) throw ServerConnectionException()
                ReachSettings.setUserId(register.userId)
                return@let register.userId
            }}
        }

        /**
         * Uses the stored user id unless force is set or none is stored, then runs the licence
         * check. Any exception restarts the whole step after a 10-second pause, and after attempt
         * 10 fails and its wait ends, attempt 11 returns null. A null from the server call returns
         * null at once without a retry.
         */
        suspend fun registerDevice(force: Boolean, attemptCount: Int = 0): String? {
            if (attemptCount > maxAttempts) return null
            try {
                var userId = ReachSettings.userId
                if (userId == null || force) {
                    userId = registerDeviceOnServer() ?: return null
                }
                validateEnterpriseSubscription(userId)
                return userId
            } catch (e: Exception) { }
            requestDelay()
            return registerDevice(force, attemptCount + 1)
        }

        /**
         * Sends the purchase receipt with the Android id. The result is true only for an HTTP
         * success whose body status is 1; any exception or other outcome gives false.
         */
        suspend fun storeSubscription(receipt: String): Boolean {
            try {
                val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
                return client.use { it.request(ReachConstants.REACH_SERVER_URL + "/api/device/subscribe") {
                    contentType(ContentType.Application.Json)
                    setBody(RequestSubscribe(ReachSettings.androidId, receipt))
                    method = HttpMethod.Post

                }.let { response ->
                    if (!response.status.isSuccess()) return@let false
                    return@let response.body<ResponseSubscribe>().status == 1
                }}
            } catch (e: Exception) { }
            return false
        }

        suspend fun redeemEnterpriseCode(context: Context, redeemCode: String) {

            if (redeemCode.isEmpty()) throw InvalidRedeemCodeException(context.getString(R.string.redeem_code_cannot_be_empty))

            // Registration is forced so the redeem request carries a freshly issued user id, and a
            // null or blank id stops the method before any redeem request is sent.
            val userId = registerDevice(true)?.takeIf { it.isNotBlank() }
                ?: throw InvalidRedeemCodeException(context.getString(R.string.cannot_register_this_device))

            try {
                val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
                client.use { it.request(ReachConstants.REACH_SERVER_URL + "/api/device/redeem") {
                    contentType(ContentType.Application.Json)
                    setBody(RequestRedeem(ReachSettings.androidId, userId, redeemCode))
                    method = HttpMethod.Post

                }.let { response ->
                    if (!response.status.isSuccess()) throw ServerConnectionException()
                    val redeem = response.body<ResponseRedeem>()
                    // Status 0 shows the server's own error text, and any other status except 1
                    // shows a generic message. With status 1 the expiry is stored before it is
                    // checked, so an already expired date is still saved and then reported as
                    // expired.
                    when {
                        redeem.status == 0 -> throw InvalidRedeemCodeException(redeem.error)
                        redeem.status != 1 -> throw InvalidRedeemCodeException(context.getString(R.string.invalid_redemption_code))
                        !setEnterpriseExpiration(redeem.expires) -> throw InvalidRedeemCodeException(context.getString(R.string.enterprise_subscription_is_expired))
                        else -> Unit
                    }
                }}
            } catch (e: InvalidRedeemCodeException) {
                throw e
            } catch (e: Exception) {
                throw ServerConnectionException()
            }
        }

        /**
         * On an HTTP failure this returns false and leaves the licence alone. A body status other
         * than 1 disables the licence; otherwise the server's expiry is stored and true is
         * returned whether or not that date has passed.
         */
        private suspend fun validateEnterpriseSubscriptionOnServer(userId: String): Boolean {
            val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
            return client.use { it.request(ReachConstants.REACH_SERVER_URL + "/api/device/subscription") {
                contentType(ContentType.Application.Json)
                setBody(RequestEnterpriseSubscription(ReachSettings.androidId, userId))
                method = HttpMethod.Post

            }.let { response ->
                if (!response.status.isSuccess()) return@let false
                val subscription = response.body<ResponseEnterpriseSubscription>()
                if (subscription.status != 1) {
                    SubscriptionFactory.getSubscriptionProvider().disableEnterpriseLicense()
                    return@let false
                } else setEnterpriseExpiration(subscription.expires)
                return@let true
            }}
        }

        /**
         * Contacts the server only when the locally stored expiry date fails validation. An
         * exception triggers a 10-second wait and another try, and once the count passes
         * maxAttempts the enterprise licence is disabled instead of retried.
         */
        private suspend fun validateEnterpriseSubscription(userId: String, attemptCount: Int = 0) {
            val subscriptionProvider = SubscriptionFactory.getSubscriptionProvider()
            if (attemptCount > maxAttempts) {
                subscriptionProvider.disableEnterpriseLicense()
                return
            }
            try {
                if (!subscriptionProvider.validateEnterpriseExpirationDate(
                        ReachSettings.enterpriseLicenseExpirationDate)) {
                    validateEnterpriseSubscriptionOnServer(userId)
                }
                return
            } catch (e: Exception) { }
            requestDelay()
            validateEnterpriseSubscription(userId, attemptCount + 1)
        }

        /**
         * Always saves the date first, so ReachSettings holds the server's value even when the
         * returned validation is false.
         */
        private suspend fun setEnterpriseExpiration(expires: String): Boolean {
            ReachSettings.setEnterpriseLicenseExpirationDate(expires)
            return SubscriptionFactory.getSubscriptionProvider().validateEnterpriseExpirationDate(expires)
        }

        /**
         * A fixed 10,000 ms pause used by both retry loops.
         */
        private suspend fun requestDelay() { delay(10000) }

        /**
         * The file name is the MD5 of the stored user id with .csv appended, placed under
         * CSV_FILE_PREFIX. Only HTTP 200 returns the body; any other status falls through to the
         * not-found exception at the end.
         */
        suspend fun getCsvFileData(context: Context): String {
            try {
                val userId = ReachSettings.userId ?: throw InvalidServerCsvException(
                    context.getString(R.string.user_id_is_not_specified))
                val fileName = StringHelper.md5(userId)

                val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
                client.use { it.request(ReachConstants.CSV_FILE_PREFIX + "$fileName.csv") {
                    method = HttpMethod.Get

                }.let { response ->
                    if (response.status == HttpStatusCode.OK) return response.bodyAsText()
                }}
            } catch (e: InvalidServerCsvException) {
                throw e
            } catch (e: Exception) {
                throw ServerConnectionException()
            }
            throw InvalidServerCsvException(context.getString(R.string.file_is_not_found_on_server))
        }

        suspend fun getLatestEnterpriseVersionInformation(): ResponseVersionInformation? {
            return getLatestVersionInformation(ReachConstants.ENTERPRISE_VERSION_INFORMATION_URL)
        }

        suspend fun getLatestExtensionVersionInformation(): ResponseVersionInformation? {
            // When DeviceHelper.isSamsungDevice() is true, a fixed local record is returned and no
            // request is made.
            return if (DeviceHelper.isSamsungDevice())
                ResponseVersionInformation.samsung()
            else getLatestVersionInformation(ReachConstants.EXTENSION_VERSION_INFORMATION_URL)
        }

        /**
         * A status other than 200, a body status other than 1, or any exception all yield null.
         */
        private suspend fun getLatestVersionInformation(url: String): ResponseVersionInformation? {
            try {
                val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
                return client.use { it.request(url) {
                    method = HttpMethod.Get

                }.let { response ->
                    if (response.status != HttpStatusCode.OK) return@let null
                    val versionInformation = response.body<ResponseVersionInformation>()
                    return@let if (versionInformation.status != 1) null else versionInformation
                }}
            } catch (e: Exception) { }
            return null
        }

        /**
         * Form-encodes the text as UTF-8, so a space becomes + and & becomes %26; for example "a
         * b&c" encodes to "a+b%26c".
         */
        private fun encodeString(str: String): String = URLEncoder.encode(str, "utf-8")

        /**
         * Builds the s, n and v query parameters from the Android id, the name and the value, each
         * encoded on its own so its contents cannot break the query. The result is true only on
         * HTTP 200 and false on any other status or exception.
         */
        suspend fun sendStats(name: String, value: String): Boolean {
            try {
                val url = ReachConstants.REACH_STATS_URL + "s=" + encodeString(ReachSettings.androidId) +
                    "&n=" + encodeString(name) + "&v=" + encodeString(value)

                val client = HttpClient(OkHttp) { install(ContentNegotiation) { json() } }
                return client.use { it.request(url) {
                    method = HttpMethod.Get

                }.let { response ->
                    return@let response.status == HttpStatusCode.OK
                }}
            } catch (e: Exception) { }
            return false
        }
    }
}

/**
 * Builds the fixed record that getLatestExtensionVersionInformation returns when
 * DeviceHelper.isSamsungDevice() is true. Its status is 0, while server replies are accepted only
 * with status 1.
 */
internal fun ResponseVersionInformation.Companion.samsung(): ResponseVersionInformation {
	return ResponseVersionInformation(
		status = 0,
		apk = ResponseVersionInformationData(
			path = "https://apps.samsung.com/appquery/appDetail.as?appId=com.lanlalix.reach.extension",
			version = "1.0.14",
			date = "2023-12-20",
			timestamp = 0,
			whatsnew = "New features:\n" +
					"• Migrated to GalaxyStore to support Samsung devices\n" +
					"• Sending service optimizations\n"
		)
	)
}
