/*
 * Sends text and picture messages through a Google Voice web session by replaying browser requests
 * with the cookies held in a GoogleVoiceCookiesStorage. login() loads the Voice page, pulls an API
 * key out of its HTML with a regex and then reads the account email; sendSms refuses to run until
 * that key is set. Picture messages take three steps: uploadImageAndGetUrl reads the content URI,
 * uploadAttachment opens an upload session, and completeUploadingAttachment posts the bytes and
 * yields a URL that is then passed to sendSms. Every request builds a fresh Ktor client over the
 * same cookie storage and is signed with a hash of the SAPISID cookie. Most failures are caught,
 * reported to Crashlytics and kept in lastErrorMessage rather than thrown.
 */
package com.lanlalix.reach.core.google.voice

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.lanlalix.reach.R
import com.lanlalix.reach.core.google.voice.data.GoogleVoiceImageJsonRequest
import com.lanlalix.reach.core.google.voice.data.GoogleVoiceImageJsonResponse
import com.lanlalix.reach.core.google.voice.data.GoogleVoiceImageUploadResultJsonResponse
import com.lanlalix.reach.library.core.ReachConstants
import com.lanlalix.reach.library.core.exceptions.GoogleVoiceException
import com.lanlalix.reach.library.core.helpers.PhoneHelper
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.cookies.HttpCookies
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import java.io.IOException
import java.net.SocketException
import java.nio.channels.UnresolvedAddressException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Passing a cookie storage lets a session outlive this object; with null a new
 * GoogleVoiceCookiesStorage is made. The API key, email and last error live only in this instance.
 */
class GoogleVoiceClient(
    cookiesStorage: GoogleVoiceCookiesStorage? = null,
) {
    companion object {
        /**
         * The UserAgent plugin sends this value, and defaultRequest also sets it as a header, so
         * every request presents the same mobile browser identity.
         */
        const val AGENT_STRING =
            "Mozilla/5.0 (Linux; Android 12; sdk_gphone64_arm64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Mobile Safari/537.36"
        /**
         * sendSms appends the API key straight after "key=", so this string must keep ending with
         * that parameter.
         */
        private const val API_URL_SEND_SMS =
            "https://clients6.google.com/voice/v1/voiceclient/api2thread/sendsms?alt=protojson&key="
        private const val API_URL_UPLOAD_IMAGE =
            "https://docs.google.com/upload/photos/resumable?authuser=0"
        const val GOOGLE_VOICE_URL = "https://voice.google.com"
        const val GOOGLE_VOICE_ACCOUNT_URL = "https://ogs.google.com/u/0/widget/account?origin=https://voice.google.com&cn=account"
        const val GOOGLE_DOCS_URL = "https://docs.google.com"
        const val LOGIN_URL =
            "https://accounts.google.com/signin/v2/identifier?service=grandcentral&passive=1209600&continue=https%3A%2F%2Fvoice.google.com%2F&followup=https%3A%2F%2Fvoice.google.com%2F&flowName=GlifWebSignIn&flowEntry=ServiceLogin"
        const val HEADER_ACCEPT =
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
        private const val REGEXP_API_KEY = "https://www\\.googleapis\\.com\",\"(.*?)\",\""
        private const val REGEXP_USER_KEY = ":\"([a-z0-9A-Z]+@[a-z0-9A-Z\\.]+)\""
        private const val COOKIE_NAME_SAPISID = "SAPISID"
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process;
         * it maps the attachment URI string to its uploaded image URL, and only non-empty URLs are
         * stored.
         */
        private val CachedImages = mutableMapOf<String, String>()
    }

    /**
     * Success never clears this; it changes only on a new failure or through cleanErrors.
     */
    private var _lastErrorMessage = ""
    private val _cookiesStorage = cookiesStorage ?: GoogleVoiceCookiesStorage()
    private var _apiKey = ""
    private var _userEmail = ""
    /**
     * Milliseconds, applied as the whole-request timeout rather than a connect-only limit.
     */
    private val connectionTimeout = 30000L

    /**
     * A new client is made per call and closed by the caller's use block; the session survives
     * across clients because they all read and write _cookiesStorage.
     */
    private fun createHttpClient() = HttpClient(OkHttp) {
        install(HttpCookies) {
            storage = _cookiesStorage
        }
        install(UserAgent) {
            agent = AGENT_STRING
        }
        install(HttpTimeout) {
            requestTimeoutMillis = connectionTimeout
        }
        defaultRequest {
            header(HttpHeaders.UserAgent, AGENT_STRING)
        }
    }

    /**
     * Returns false without any network call when no cookies are stored. Otherwise it fetches the
     * Voice page, takes the API key from it, and fetches the email only when a key was found. A
     * failed email lookup does not change the result. Any exception resets the key, so isLoggedIn
     * becomes false.
     */
    suspend fun login(): Boolean {
        try {
            if (_cookiesStorage.isEmpty()) {
                return false
            }
            val regExp = Regex(pattern = REGEXP_API_KEY)
            createHttpClient().use { client ->
                val response: HttpResponse = client.get(GOOGLE_VOICE_URL) {
                    header(key = HttpHeaders.Accept, value = HEADER_ACCEPT)
                }
                // Empty when the pattern isn't in the page, which the return below treats as a
                // failed login.
                _apiKey = extractResultFromResponse(response, regExp)
            }
            if (_apiKey.isNotEmpty()) {
                updateUsernameEmail()
            }
            return _apiKey.isNotEmpty()
        } catch (ex: Exception) {
            _apiKey = ""
            setLastException(ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return false
    }

    /**
     * Reads the whole body as text and returns group 1 of the first match, or "" when there is no
     * match or the regex has no capture group.
     */
    private suspend fun extractResultFromResponse(
        response: HttpResponse,
        regExp: Regex,
    ): String {
        val responseText = response.body<String>()
        if (regExp.containsMatchIn(input = responseText)) {
            val searchResults = regExp.find(input = responseText)
            if (searchResults != null && searchResults.groupValues.size > 1) {
                return searchResults.groupValues[1]
            }
        }
        return ""
    }

    /**
     * Errors here are sent to Crashlytics but not stored as the last error, and _userEmail keeps
     * its previous value when the request throws.
     */
    private suspend fun updateUsernameEmail() {
        try {
            if (_cookiesStorage.isEmpty()) {
                return
            }
            val regExp = Regex(pattern = REGEXP_USER_KEY)
            createHttpClient().use { client ->
                val response: HttpResponse = client.get(GOOGLE_VOICE_ACCOUNT_URL) {
                    header(key = HttpHeaders.Accept, value = HEADER_ACCEPT)
                }
                _userEmail = extractResultFromResponse(response, regExp)
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Empty until login finds an address on the account page.
     */
    val userEmail: String
        get() = _userEmail

    /**
     * True only because a key was extracted; nothing here notices if the cookies later stop
     * working.
     */
    fun isLoggedIn(): Boolean = _apiKey.isNotEmpty()

    /**
     * The cookies and the API key are cleared. After this, login() returns false until cookies are
     * stored again.
     */
    fun logout() {
        _cookiesStorage.clear()
        _apiKey = ""
    }

    /**
     * Expects a non-empty list and removes its last element from the caller's list. Every earlier
     * URL is sent as its own message with empty text, then the last URL is sent together with the
     * text. With [a, b] it sends a with "", then b with message, and leaves the caller holding
     * [a]. Later images are still sent after one fails, and the result is true only if every send
     * succeeded.
     */
    suspend fun sendSms(
        context: Context,
        inputNumber: String,
        message: String,
        urls: MutableList<String>,
    ): Boolean {
        val lastUrl = urls.last()
        urls.removeLast()
        var resultImages = true
        urls.forEach { url ->
            val sentResult = sendSms(
                context = context,
                inputNumber = inputNumber,
                message = "",
                url = url
            )
            if (!sentResult) {
                resultImages = false
            }
        }
        val resultMessage = sendSms(
            context = context,
            inputNumber = inputNumber,
            message = message,
            url = lastUrl
        )
        return resultMessage && resultImages
    }

    /**
     * iteration counts attempts for the network retry in processNetworkException; outside callers
     * leave it at 1.
     */
    suspend fun sendSms(
        context: Context,
        inputNumber: String,
        message: String,
        url: String = "",
        iteration: Int = 1,
    ): Boolean {
        if (!isLoggedIn()) {
            _lastErrorMessage = "Not logged in."
            return false
        }
        // Only the request body uses the normalised number; retries pass the raw inputNumber and
        // normalise it again.
        val number = processPhoneNumber(inputNumber)
        try {
            // The body is a positional JSON array: text at index 4, a one-element number array at
            // index 6, and at index 8 the current epoch seconds times 31451. With a URL a tenth
            // element [2, null, null, url] is added, so a picture message has 10 entries and a
            // plain one has 9.
            val messagesRequest = if (url.isNotEmpty()) {
                val gson = Gson()
                val params = arrayOf(
                    null,
                    null,
                    null,
                    null,
                    message,
                    null,
                    arrayOf(number),
                    null,
                    arrayOf((Date().time / 1000) * 31451),
                    arrayOf(2, null, null, url)
                )
                gson.toJson(params)
            } else {
                val gson = Gson()
                val params = arrayOf(
                    null,
                    null,
                    null,
                    null,
                    message,
                    null,
                    arrayOf(number),
                    null,
                    arrayOf((Date().time / 1000) * 31451),
                )
                gson.toJson(params)
            }
            // The key goes in the query string, and the authorization header is computed anew for
            // this request, so it carries the current timestamp.
            createHttpClient().use { client ->
                val response: HttpResponse = client.post(
                    urlString = API_URL_SEND_SMS + _apiKey,
                    block = {
                        header(key = HttpHeaders.Authorization, value = getAuthorizationHeader())
                        header(key = HttpHeaders.Accept, value = "*/*")
                        header(key = "Content-Type", value = "application/json+protobuf")
                        header(key = "Origin", value = "https://clients6.google.com")
                        header(key = "X-Referer", value = GOOGLE_VOICE_URL)
                        header(key = "X-Requested-With", value = "XMLHttpRequest")
                        header(
                            key = "X-JavaScript-User-Agent",
                            value = "google-api-javascript-client/1.1.0"
                        )
                        header(key = "X-Origin", value = GOOGLE_VOICE_URL)
                        header(key = "X-Goog-Encode-Response-If-Executable", value = "base64")
                        header(key = "X-Goog-AuthUser", value = "0")
                        header(
                            key = "X-ClientDetails",
                            value = "appVersion=5.0%20(Macintosh)&platform=MacIntel&userAgent=Mozilla%2F5.0%20(Macintosh%3B%20Intel%20Mac%20OS%20X%2010.13%3B%20rv%3A57.0)%20Gecko%2F20100101%20Firefox%2F57.0"
                        )
                        setBody(messagesRequest)
                    }
                )
                // Any 2xx status counts as sent; the response body is not read.
                if (response.status.isSuccess()) {
                    return true
                } else {
                    // A non-2xx status, for example 401, becomes "Response code: 401" and returns
                    // false without retrying.
                    _lastErrorMessage = "Response code: ${response.status.value}"
                    FirebaseCrashlytics.getInstance().recordException(
                        GoogleVoiceException(_lastErrorMessage)
                    )
                }
            }
        } catch (exSocket: SocketException) {
            // Only socket and unresolved-address failures go to the retry path; every other
            // exception fails at once through the last catch.
            return processNetworkException(
                context = context,
                ex = exSocket,
                inputNumber = inputNumber,
                message = message,
                url = url,
                iteration = iteration
            )
        } catch (exUnresolvedAddress: UnresolvedAddressException) {
            return processNetworkException(
                context = context,
                ex = exUnresolvedAddress,
                inputNumber = inputNumber,
                message = message,
                url = url,
                iteration = iteration
            )
        } catch (ex: Exception) {
            setLastException(ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return false
    }

    /**
     * Allows at most three attempts in all: a failure on attempt 1 retries as 2, a failure on 2
     * retries as 3, and a failure on 3 stops. When it stops, the localized network error replaces
     * the exception message that setLastException just stored.
     */
    private suspend fun processNetworkException(
        context: Context,
        ex: Exception,
        inputNumber: String,
        message: String,
        url: String = "",
        iteration: Int = 1,
    ): Boolean {
        if (iteration >= 3) {
            setLastException(ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
            _lastErrorMessage = context.getString(R.string.google_voice_network_error)
            return false
        }
        // delay suspends the coroutine rather than blocking the thread, so the wait does not hold
        // the caller's thread.
        delay(ReachConstants.GOOGLE_VOICE_REPEAT_TIMEOUT)
        return sendSms(
            context,
            inputNumber,
            message,
            url,
            iteration = iteration + 1
        )
    }

    /**
     * For content URIs the provider's display name is used when the first row has that column.
     * Otherwise, for example with a file URI of /storage/pics/cat.png, the text after the last
     * slash gives "cat.png", and a path with no slash is returned whole.
     */
    internal fun getFileName(
        context: Context,
        uri: Uri,
    ): String {
        var result: String? = null
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val cursor = context.contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )
            cursor?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) {
                        result = it.getString(index)
                    }
                }
            }
        }
        if (result == null) {
            val path = uri.path!!
            val cut = path.lastIndexOf('/')
            result = if (cut != -1) {
                path.substring(cut + 1)
            } else {
                path
            }
        }
        return result ?: "image.jpg"
    }

    /**
     * The cache is checked before the empty-URI check. Only an empty URI throws here; a non-image
     * MIME type, a stream that cannot be opened or a failed upload all return "". The whole file
     * is read into memory on the IO dispatcher before uploading.
     */
    @Throws(GoogleVoiceException::class)
    suspend fun uploadImageAndGetUrl(context: Context, attachmentUri: String): String {
        if (CachedImages.containsKey(attachmentUri)) {
            return CachedImages[attachmentUri]!!
        }
        if (attachmentUri.isEmpty()) {
            throw GoogleVoiceException(context.getString(R.string.attachment_has_invalid_uri))
        }
        var croppedImageUrl = ""
        withContext(Dispatchers.IO) {
            val uri = Uri.parse(attachmentUri)
            val resolver = context.contentResolver
            if (isImageMimeType(resolver.getType(uri))) {
                val imageData = resolver.openInputStream(uri)?.use { it.readBytes() }
                if (imageData != null) {
                    croppedImageUrl = uploadAttachment(
                        context = context,
                        imageFileName = getFileName(context, uri),
                        imageData = imageData,
                    )
                }
            }
        }
        // Empty results are not cached, so a later call for the same URI tries the upload again.
        if (croppedImageUrl.isNotEmpty()) {
            CachedImages[attachmentUri] = croppedImageUrl
        }
        return croppedImageUrl
    }

    /**
     * A null MIME type, as when the resolver doesn't know the URI, counts as not an image.
     */
    internal fun isImageMimeType(mimeType: String?): Boolean {
        return mimeType?.startsWith("image/") == true
    }

    /**
     * Opens an upload session by posting JSON metadata: the byte size, the file name, and an album
     * named by today's date in US English month-day-year form. The parsed session is handed to
     * completeUploadingAttachment. Every exception from either step, including the
     * GoogleVoiceException thrown below, is caught here, stored as the last error, and turned into
     * "".
     */
    internal suspend fun uploadAttachment(
        context: Context,
        imageFileName: String,
        imageData: ByteArray,
    ): String {
        val dateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(Date())
        val imageSize = imageData.size
        try {
            createHttpClient().use { client ->
                val response: HttpResponse = client.post(
                    urlString = API_URL_UPLOAD_IMAGE,
                    block = {
                        header(key = HttpHeaders.Authorization, value = getAuthorizationHeader())
                        header(
                            key = "Content-Type",
                            value = "application/x-www-form-urlencoded;charset=UTF-8"
                        )
                        header(key = "Referer", value = GOOGLE_VOICE_URL)
                        header(key = "Origin", value = GOOGLE_DOCS_URL)
                        header(
                            key = "X-GUploader-Client-Info",
                            value = "mechanism=scotty xhr resumable; clientVersion=445108792"
                        )
                        setBody(
                            Gson().toJson(
                                GoogleVoiceImageJsonRequest.createObject(
                                    imageSize = imageSize,
                                    imageFileName = imageFileName,
                                    albumName = dateFormat,
                                )
                            )
                        )
                    }
                )
                if (response.status.isSuccess()) {
                    val jsonText = response.bodyAsText()
                    val uploadResponse = Gson().fromJson<GoogleVoiceImageJsonResponse?>(
                        jsonText,
                        GoogleVoiceImageJsonResponse::class.java
                    )
                    if (uploadResponse != null) {
                        return completeUploadingAttachment(
                            context = context,
                            fileResponse = uploadResponse,
                            imageData = imageData
                        )
                    }
                }
                // Reached when the status isn't 2xx or the body parses to null; the catch below
                // turns it into an empty result.
                throw GoogleVoiceException(context.getString(R.string.cannot_upload_attachment))
            }
        } catch (ex: Exception) {
            setLastException(ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return ""
    }

    /**
     * Takes the put URL of the first external transfer in the session response and posts the raw
     * bytes to it, with the method overridden to PUT. A 2xx response with a parsable body gives
     * the image URL; anything else throws, and uploadAttachment catches it.
     */
    @Throws(GoogleVoiceException::class, IOException::class, NoSuchAlgorithmException::class)
    private suspend fun completeUploadingAttachment(
        context: Context,
        fileResponse: GoogleVoiceImageJsonResponse,
        imageData: ByteArray,
    ): String {
        createHttpClient().use { client ->
            val uploadUrl = fileResponse.sessionStatus.externalFieldTransfers.first().putInfo.url
            val response: HttpResponse = client.post(
                urlString = uploadUrl,
                block = {
                    header(key = HttpHeaders.Authorization, value = getAuthorizationHeader())
                    header(key = "Content-Type", value = "application/octet-stream")
                    header(key = "X-HTTP-Method-Override", value = "PUT")
                    header(key = "X-GUploader-No-30", value = "yes")
                    header(key = "Connection", value = "close")
                    header(key = "Host", value = "docs.google.com")
                    header(key = "Accept-Encoding", value = "gzip, deflate")
                    header(
                        key = "Referer",
                        value = "https://docs.google.com/picker?protocol=gadgets&origin=https%3A%2F%2Fvoice.google.com&multiselectEnabled=true&hostId=google-voice&authuser=0&thumbs=1920X1920&relayUrl=https%3A%2F%2Fvoice.google.com%2Ffavicon.ico&nav=((%22photos%22%2Cnull%2C%7B%22allowedItemTypes%22%3A%22photo%22%2C%22type%22%3A%22highlights%22%7D)%2C(%22photo-albums%22%2Cnull%2C%7B%22enableAlbumNavigation%22%3Atrue%2C%22das%22%3Atrue%2C%22hideAa%22%3Atrue%7D)%2C(%22upload%22%2Cnull%2C%7B%22query%22%3A%22photos%22%2C%22data%22%3A%7B%22album_mode%22%3A%22temporary%22%2C%22silo_id%22%3A%2226%22%7D%2C%22mimeTypes%22%3A%22image%2Fjpeg%2Cimage%2Fpng%2Cimage%2Ftiff%2Cimage%2Fgif%2Cimage%2Fbmp%22%7D))&rpctoken=3wngic9zi015&rpcService=oan0diuez9qi"
                    )
                    setBody(imageData)
                }
            )
            if (response.status.isSuccess()) {
                val jsonText = response.bodyAsText()
                val uploadResult = Gson().fromJson<GoogleVoiceImageUploadResultJsonResponse>(
                    jsonText,
                    GoogleVoiceImageUploadResultJsonResponse::class.java
                )
                if (uploadResult != null) {
                    return buildImageUrl(uploadResult)
                }
            }
        }
        throw GoogleVoiceException(context.getString(R.string.cannot_upload_attachment))
    }

    private fun buildImageUrl(uploadResult: GoogleVoiceImageUploadResultJsonResponse): String {
        val url =
            uploadResult.sessionStatus.additionalInfo.uploaderServiceGoogleRupioAdditionalInfo.completionInfo.customerSpecificInfo.url
        val urlSeparator = url.lastIndexOf('/')
        if (urlSeparator > 0) {
            return url.substring(startIndex = 0, endIndex = urlSeparator) +
                    url.substring(urlSeparator) +
                    "=s1920"
        }
        return url
    }

    /**
     * May hold an exception message, a "Response code" text or a localized resource string,
     * depending on which path failed.
     */
    val lastErrorMessage: String
        get() = _lastErrorMessage

    /**
     * After symbol removal, a number without "+" gets "+1" when it has exactly 10 characters and
     * "+" when it is longer. So 5551234567 becomes +15551234567, 447700900123 becomes
     * +447700900123, and 12345 stays as it is.
     */
    private fun processPhoneNumber(inputNumber: String): String {
        var number = PhoneHelper.removePhoneSymbols(inputNumber)
        if (!number.startsWith(prefix = "+")) {
            if (number.length == 10) {
                number = "+1" + number
            } else if (number.length > 10) {
                number = "+" + number
            }
        }
        return number
    }

    /**
     * An exception with a null message leaves the previous error text in place.
     */
    private fun setLastException(ex: Exception) {
        ex.message?.let {
            _lastErrorMessage = it
        }
    }

    private fun getCookieValue(name: String): String {
        return _cookiesStorage.getCookieValue(name)
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    private fun getAuthorizationHeader(): String {
        val timestamp = (Date().time / 1000)
        val cookieValue = getCookieValue(COOKIE_NAME_SAPISID) + " " + GOOGLE_VOICE_URL
        val message = "$timestamp $cookieValue"
        val digest = MessageDigest.getInstance(/* algorithm = */ "SHA-1")
        val bytes = message.toByteArray()
        val hash = digest.digest(/* input = */ bytes)
        val hashHex = hash.joinToString(separator = "") {
            "%02x".format(it)
        }
        return "SAPISIDHASH ${timestamp}_${hashHex}"
    }

    /**
     * Reflects only the storage, so this can be true while isLoggedIn is false, for example before
     * login runs or after it fails.
     */
    fun hasCookies(): Boolean = !_cookiesStorage.isEmpty()

    /**
     * Success never resets the error, so an old message stays visible through lastErrorMessage
     * until this is called.
     */
    fun cleanErrors() {
        _lastErrorMessage = ""
    }

}
