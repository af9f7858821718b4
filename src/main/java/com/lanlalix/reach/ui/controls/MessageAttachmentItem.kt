/*
 * Displays one message attachment as a row showing its trimmed file name and, for image MIME
 * types, a small preview loaded on the IO dispatcher and set on the main thread. For other types
 * the preview is hidden and the file's availability is checked instead. If the synchronous setup
 * throws, the preview is hidden and the name becomes "file unavailable". The remove button opens a
 * confirm dialog. On confirmation, the database row and the locally stored files are deleted
 * before the delegate's onAttachmentUpdated is called.
 */
package com.lanlalix.reach.ui.controls

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleCoroutineScope

import com.lanlalix.reach.R
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.MessageAttachment
import com.lanlalix.reach.core.listeners.IMessageAttachmentEventListener
import com.lanlalix.reach.databinding.ComponentMessageAttachmentBinding
import com.lanlalix.reach.helpers.AttachmentHelper
import com.lanlalix.reach.helpers.DialogHelper
import com.lanlalix.reach.helpers.UriHelper
import com.lanlalix.reach.library.core.exceptions.AttachmentException
import com.lanlalix.reach.library.core.helpers.ImageHelper

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MessageAttachmentItem(context: Context,
                            lifecycleScope: LifecycleCoroutineScope,
                            messageAttachment: MessageAttachment,
                            private val delegate: IMessageAttachmentEventListener)
    : LinearLayout(context) {

    init {
        val binding = ComponentMessageAttachmentBinding.bind(inflate(context, R.layout.component_message_attachment, this))

        var attachmentName : String
        val attachmentUri = Uri.parse(messageAttachment.uri)
        val mimeType = context.contentResolver.getType(attachmentUri)
        // A MIME type such as "image/png" or "IMAGE/JPEG" counts as an image; a null type from the
        // resolver counts as a non-image.
        val isImage = mimeType?.lowercase()?.contains("image") ?: false

        attachmentName = truncateName(UriHelper.getFileName(context, attachmentUri))

        try {
            if (isImage) {
                val imagePreview = binding.imageViewPreview
                // Errors raised inside this coroutine are caught by its own catch, so a failed
                // decode leaves the preview at its layout default instead of reaching the outer
                // catch.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        val result: Bitmap = prepareImage(attachmentUri)

                        withContext(Dispatchers.Main) {
                            imagePreview.setImageBitmap(result)
                        }
                    } catch (e: Exception) {
                        // image unavailable
                    }
                }
            } else {
                // remove image without exception
                binding.imageViewPreview.visibility = GONE
                // try to get attachment information
                UriHelper.checkAvailability(context, attachmentUri)
            }
        } catch (e: Exception) {
            // Reached when code run directly in the try throws, such as the availability check for
            // non-images; it also overrides the name already shown.
            binding.imageViewPreview.visibility = GONE
            attachmentName = "file unavailable"
        }

        binding.textViewAttachmentName.text = attachmentName
        binding.btnRemoveAttachment.setOnClickListener {
            onRemoveAttachment(context, messageAttachment)
        }

    }

    /**
     * Opens the URI's stream, decodes it, passes it to ImageHelper with 300 by 300 as the size
     * arguments, then applies any needed rotation. The finally block closes the stream even when
     * decoding or resizing throws. A stream that cannot be decoded gives null, and the !! then
     * throws a NullPointerException, which the caller's catch absorbs.
     */
    @Throws(AttachmentException::class, IOException::class)
    private fun prepareImage(attachmentUri: Uri?): Bitmap {
        if (attachmentUri != null)
        {
            val inputStream = this.context.contentResolver.openInputStream(attachmentUri)
            if (inputStream != null) {
                try {
                    val bitmapImage = BitmapFactory.decodeStream(inputStream)

                    val resizedBitmap = ImageHelper.resizeBitmap(
                        bitmapImage!!,
                        300f,
                        300f
                    )

                    val rotatedBitmap = ImageHelper.rotateImageIfRequired(
                        this.context,
                        resizedBitmap,
                        attachmentUri)

                    if (rotatedBitmap != null) {
                        return rotatedBitmap
                    }
                } finally {
                    inputStream.close()
                }
            }
        }
        // Reached for a null URI, a null stream or a null rotated bitmap.
        throw AttachmentException()
    }

    /**
     * A null name becomes "no file". Otherwise only surrounding whitespace is removed, and the
     * length is left unchanged.
     */
    private fun truncateName(fileName: String?): String {
        if (fileName == null) {
            return "no file"
        }

        return fileName.trim()
    }

    private fun onRemoveAttachment(context: Context, message: MessageAttachment) {
        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // remove from db
                runBlocking {
                    // runBlocking waits for this child, so the database delete and the file
                    // removal both finish before the delegate is notified.
                    launch {
                        ReachDatabase.getInstance().messageAttachmentDao().delete(message)
                        // remove locally stored attachment files
                        AttachmentHelper.removeLocalStoredAttachments(context, message)
                    }
                }
                // inform delegate about changes
                delegate.onAttachmentUpdated()
            }
        }

        // Only the positive button triggers the delete; any other button leaves the attachment in
        // place.
        DialogHelper.showDeleteDialog(
            context,
            dialogClickListener,
            context.getString(R.string.item_message_attachment_delete),
            context.getString(R.string.fragment_compose_remove_attachment)
        )
    }
}
