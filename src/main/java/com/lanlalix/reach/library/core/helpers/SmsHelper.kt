/*
 * Sends one SMS or MMS through the send_message library's Transaction, built from plain text,
 * Base64 attachments and a comma-separated destination. Settings are prepared first: system
 * sending on, no delivery reports, and MMS forced when asked. A SIM subscription is then chosen
 * when the platform and permission allow it. MMS is also forced once there are several recipients
 * or any attachment, and that switch decides whether the message gets a conversations URI.
 * Attachment failures and one permission-related SecurityException are turned into
 * TextMessageAutomationException.
 */
package com.lanlalix.reach.library.core.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.util.Base64

import androidx.core.app.ActivityCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.klinker.android.send_message.Message
import com.klinker.android.send_message.Settings
import com.klinker.android.send_message.Transaction
import com.lanlalix.reach.library.core.exceptions.TextMessageAutomationException

object SmsHelper
{
    const val MIME_TYPE_IMAGE_JPEG = "image/jpeg"
    const val MIME_TYPE_IMAGE_GIF = "image/gif"

    @Throws(TextMessageAutomationException::class)
    fun sendTextMessage(context: Context, messageId: Long, text: String, attachments: List<String>, attachmentMimeTypes: List<String>, destination: String, phoneLine: Int, defaultPhoneLine: Int, forceSendAsMms: Boolean)
    {
        val settings = Settings()
        settings.useSystemSending = true
        settings.sendLongAsMms = false
        settings.deliveryReports = false
        settings.forceMms = forceSendAsMms

        try
        {
            // Line selection needs subscription APIs and the phone state permission
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                // A phoneLine of 0 means "use the default", and lines are 1-based. For example,
                // phoneLine 0 with defaultPhoneLine 2 gives slot index 1.
                val effectivePhoneLine = if (phoneLine == 0) defaultPhoneLine else phoneLine
                val simSlotIndex = effectivePhoneLine - 1
                // If both phoneLine and defaultPhoneLine are 0, the index is -1 and no
                // subscription is set, so the settings keep their default line.
                if(simSlotIndex >= 0)
                {
                    val subscriptionManager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                    val subscription: SubscriptionInfo? = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simSlotIndex)
                    // An empty slot returns null and also leaves the subscription unset.
                    if (subscription != null)
                    {
                        settings.subscriptionId = subscription.subscriptionId
                    }
                }
            }
        }
        catch(e: Exception)
        {
            // Failure to pick a line is only recorded, and sending still goes ahead.
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        val transaction = Transaction(context, settings)
        val phoneNumbers = getPhoneNumbers(destination)

        val message = Message(text, phoneNumbers)
        // Several recipients are sent as an MMS group rather than as separate SMS.
        if(phoneNumbers.size > 1)
        {
            settings.forceMms = true
        }

        if(attachments.isNotEmpty())
        {
            try
            {
                val images = mutableListOf<Bitmap>()
                attachments.forEachIndexed { i, attachment ->
                    val attachmentMime = when
                    {
                        // Missing MIME types fall back to JPEG. For example, 3 attachments with 1
                        // type treat attachments 1 and 2 as JPEG.
                        attachmentMimeTypes.size <= i -> MIME_TYPE_IMAGE_JPEG
                        else -> attachmentMimeTypes[i]
                    }

                    val data = Base64.decode(attachment, Base64.DEFAULT)

                    // GIFs are added as raw bytes, while every other type goes through Bitmap
                    // decoding.
                    if(attachmentMime == MIME_TYPE_IMAGE_GIF)
                    {
                        message.addMedia(data, MIME_TYPE_IMAGE_GIF)
                    }
                    else
                    {
                        // An undecodable image yields null, and !! turns that into an exception
                        // that the catch below converts.
                        images += BitmapFactory.decodeByteArray(data, 0, data.size)!!
                    }
                }

                if(images.isNotEmpty())
                {
                    message.setImages(images.toTypedArray())
                }

                settings.forceMms = true
            }
            catch (e: Exception)
            {
                println("process:" + e.message);
                // Any failure, whether bad Base64, a bad image or a media error, aborts the whole
                // send before anything is transmitted.
                throw TextMessageAutomationException("Attachment is not supported.")
            }
        }

        // Whether MMS is on here depends on the caller's flag, the recipient count and the
        // attachments combined.
        if(settings.forceMms)
        {
            message.setSave(false)
            message.setMessageUri(Uri.parse("content://mms-sms/conversations/"))
        }

        try
        {
            transaction.sendNewMessage(messageId, message, Transaction.NO_THREAD_ID)
        }
        catch (e: SecurityException)
        {
            // Only this specific SecurityException, raised while READ_PHONE_STATE is missing, gets
            // the explanatory message, and all others are rethrown unchanged.
            if(e.message == "getGroupIdLevel1" && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                throw TextMessageAutomationException("Unable to send message: READ_PHONE_STATE permission is required to send text messages, please open Reach Extension app and enable 2-lines support.");
            }
            throw e
        }
    }

    private fun getPhoneNumbers(destination: String): Array<String>
    {
        // Empty segments are dropped after trimming and symbol removal. For example, "a, ,b"
        // yields two numbers, and an empty destination yields an empty array.
        return destination.split(",").map { phone -> PhoneHelper.removePhoneSymbols(phone.trim()) }.filter { phone -> phone.isNotEmpty() }.toTypedArray()
    }
}
