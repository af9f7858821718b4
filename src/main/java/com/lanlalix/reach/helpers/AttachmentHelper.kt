/*
 * Deletes app-private files that back message attachments. The message overload loads that
 * message's attachment rows and passes each one to the suspend overload, which only acts on URIs
 * under this app's file provider data path. Files whose URI is still counted in the attachment
 * table are kept.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import android.net.Uri
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Message
import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.library.core.ReachConstants
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object AttachmentHelper
{
    // Marks URIs that map to files under filesDir/data.
    private val dataUriPrefix = "content://${ReachConstants.FILE_PROVIDER_AUTHORITY}/reach_data/"

    fun removeLocalStoredAttachments(context: Context, message: Message)
    {
        // runBlocking holds the calling thread until the launched coroutine has finished, so all
        // deletions are done when this returns.
        runBlocking {
            launch {
                val attachmentDao = ReachDatabase.getInstance().messageAttachmentDao()
                val attachments = attachmentDao.get(message.id)

                for(attachment in attachments)
                    removeLocalStoredAttachments(context, attachment)
            }
        }
    }

    suspend fun removeLocalStoredAttachments(context: Context, messageAttachment: MessageAttachment)
    {
        val uri = messageAttachment.uri

        // URIs from elsewhere, such as other apps' content providers, are never deleted here.
        if(!uri.startsWith(dataUriPrefix))
            return

        val attachmentDao = ReachDatabase.getInstance().messageAttachmentDao()

        // Only delete the file once no stored attachment refers to it anymore
        if(attachmentDao.count(uri) == 0)
        {
            try
            {
                // The prefix is stripped and the rest percent-decoded, so prefix + "a%20b.png"
                // resolves to filesDir/data/a b.png.
                File(context.filesDir, "data/" + Uri.decode(uri.removePrefix(dataUriPrefix))).delete()
            }
            catch(e: Exception) { }
        }
    }
}
