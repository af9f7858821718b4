/*
 * Stand-in for co.nedim.maildroidx (MaildroidX), which no package registry serves: a small
 * replacement written from this app's calls. It really sends the mail over SMTP through Jakarta
 * Mail (org.eclipse.angus:angus-mail), on a background thread, and reports the outcome to the
 * onCompleteCallback from that thread.
 *
 * Connection security follows isStartTLSEnabled: false sends in plain SMTP; true uses implicit TLS
 * on port 465 (SMTPS) and STARTTLS, required, on any other port. The callback's timeout (ms) bounds
 * connecting to the server; reads and writes may take up to a minute each.
 */
package co.nedim.maildroidx

import jakarta.mail.Message
import jakarta.mail.Session
import jakarta.mail.Transport
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeBodyPart
import jakarta.mail.internet.MimeMessage
import jakarta.mail.internet.MimeMultipart
import java.io.File
import java.util.Date
import java.util.Properties
import kotlin.concurrent.thread

class MaildroidX private constructor(private val builder: Builder) {

    interface onCompleteCallback {
        val timeout: Long
        fun onSuccess()
        fun onFail(errorMessage: String)
    }

    class Builder {
        internal var host: String = ""
        internal var username: String = ""
        internal var password: String = ""
        internal var port: String = ""
        internal var type: MaildroidXType = MaildroidXType.HTML
        internal var to: String = ""
        internal var from: String = ""
        internal var subject: String = ""
        internal var body: String = ""
        internal var javascriptDisabled: Boolean = false
        internal var startTls: Boolean = false
        internal var attachments: List<String> = emptyList()
        internal var callback: onCompleteCallback? = null

        fun smtp(host: String) = apply { this.host = host }
        fun smtpUsername(username: String) = apply { this.username = username }
        fun smtpPassword(password: String) = apply { this.password = password }
        fun port(port: String) = apply { this.port = port }
        fun type(type: MaildroidXType) = apply { this.type = type }
        fun to(to: String) = apply { this.to = to }
        fun from(from: String) = apply { this.from = from }
        fun subject(subject: String) = apply { this.subject = subject }
        fun body(body: String) = apply { this.body = body }
        fun isJavascriptDisabled(disabled: Boolean) = apply { this.javascriptDisabled = disabled }
        fun isStartTLSEnabled(enabled: Boolean) = apply { this.startTls = enabled }

        /** Paths of local files attached to the mail. */
        fun attachments(paths: List<String>) = apply { this.attachments = paths }
        fun onCompleteCallback(callback: onCompleteCallback) = apply { this.callback = callback }

        /**
         * Starts sending and returns at once; the callback gets the outcome.
         */
        fun send() {
            MaildroidX(this).start()
        }
    }

    private fun start() {
        thread(name = "MaildroidX") {
            val callback = builder.callback
            try {
                transmit()
            } catch (e: Exception) {
                callback?.onFail(e.message ?: e.javaClass.simpleName)
                return@thread
            }
            callback?.onSuccess()
        }
    }

    private fun transmit() {
        val implicitTls = builder.startTls && builder.port == "465"
        val properties = Properties().apply {
            put("mail.smtp.host", builder.host)
            put("mail.smtp.port", builder.port)
            put("mail.smtp.connectiontimeout", (builder.callback?.timeout ?: DEFAULT_TIMEOUT).toString())
            put("mail.smtp.timeout", IO_TIMEOUT.toString())
            put("mail.smtp.writetimeout", IO_TIMEOUT.toString())
            put("mail.smtp.auth", builder.username.isNotEmpty().toString())
            if (implicitTls) {
                put("mail.smtp.ssl.enable", "true")
                put("mail.smtp.ssl.checkserveridentity", "true")
            } else if (builder.startTls) {
                put("mail.smtp.starttls.enable", "true")
                put("mail.smtp.starttls.required", "true")
                put("mail.smtp.ssl.checkserveridentity", "true")
            }
        }
        val session = Session.getInstance(properties)

        val message = MimeMessage(session)
        message.setFrom(InternetAddress(builder.from))
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(builder.to))
        message.setSubject(builder.subject, CHARSET)
        message.sentDate = Date()

        val content = MimeMultipart()
        val text = MimeBodyPart()
        when (builder.type) {
            MaildroidXType.HTML -> text.setText(htmlBody(), CHARSET, "html")
            MaildroidXType.PLAIN -> text.setText(builder.body, CHARSET, "plain")
        }
        content.addBodyPart(text)
        for (path in builder.attachments) {
            val attachment = MimeBodyPart()
            attachment.attachFile(File(path))
            content.addBodyPart(attachment)
        }
        message.setContent(content)

        if (builder.username.isNotEmpty()) {
            Transport.send(message, builder.username, builder.password)
        } else {
            Transport.send(message)
        }
    }

    /** With JavaScript disabled, script elements are taken out of the HTML body. */
    private fun htmlBody(): String {
        if (!builder.javascriptDisabled) return builder.body
        return builder.body.replace(SCRIPT_ELEMENT, "")
    }

    private companion object {
        const val CHARSET = "UTF-8"
        const val DEFAULT_TIMEOUT = 30000L
        const val IO_TIMEOUT = 60000L
        val SCRIPT_ELEMENT = Regex("<script\\b[^>]*>.*?</script\\s*>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    }
}
