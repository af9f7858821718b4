/*
 * Resolves a file name for a Uri and checks that the Uri's content can be opened. For content Uris
 * the name comes from the resolver's display name. Otherwise, or when that lookup fails, the last
 * segment of the Uri path is used.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.lanlalix.reach.library.core.exceptions.AttachmentException
import java.io.IOException

object UriHelper {
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null

        if (uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                }
            }
            catch (ex: Exception) {
                // Fall back to the last path segment below
            }
        }

        // Fallback example: the path "/docs/report.pdf" gives "report.pdf". A path without a slash
        // stays as it is, and a null path gives null.
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/') ?: -1

            if (cut != -1) {
                result = result?.substring(cut + 1)
            }
        }

        return result
    }

    @Throws(AttachmentException::class, IOException::class)
    fun checkAvailability(context: Context, uri: Uri?) {
        if(uri == null) {
            throw AttachmentException()
        }

        // The stream is opened only to prove the Uri is readable and is closed at once. Resolver
        // errors propagate to the caller, and a null stream passes without error.
        context.contentResolver.openInputStream(uri)?.close()
    }

    @Throws(AttachmentException::class, IOException::class)
    fun checkAvailability(context: Context, uriString: String) {
        checkAvailability(context, Uri.parse(uriString))
    }
}
