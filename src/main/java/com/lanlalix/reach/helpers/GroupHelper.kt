package com.lanlalix.reach.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.lanlalix.reach.core.database.ReachDatabase
import com.lanlalix.reach.core.database.models.Group
import com.lanlalix.reach.core.sorting.ContactSortingTypes
import com.lanlalix.reach.library.core.helpers.ImageHelper as CoreImageHelper
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.UUID

object GroupHelper {
    fun createObject(name: String, imageUri: String?, sortingType: ContactSortingTypes = ContactSortingTypes.DEFAULT): Group {
        return Group(
            0,
            name,
            imageUri,
            sortingType,
            Date(),
            Date()
        )
    }

    private fun getImagesDirectory(context: Context): File {
        // Group images are stored within App-Folder
        val file = File(context.filesDir, "images/groups/")
        // mkdirs() does nothing if the folder already exists, so calling this again is harmless.
        file.mkdirs()

        return file
    }

    /**
     * Deletes all images from the images/groups/ folder which are not
     * in use by a group.
     */
    suspend fun removeNotUsedImages(context: Context) {
        // Get all files from folder
        val groupImagesFolder = getImagesDirectory(context)
        val db = ReachDatabase.getInstance()
        // list() returns null if the folder can't be read, and then nothing is deleted. Files are
        // matched by file.toURI().toString(), the same form setGroupImage stores.
        groupImagesFolder.list()?.forEach { fileName ->
            val file = File(groupImagesFolder, fileName)

            // Check if file is in db
            if (db.groupDao().countUri(file.toURI().toString()) == 0) {
                // If not in db, delete file
                file.delete()
            }
        }
    }

    suspend fun setGroupImage(context: Context, uri: Uri, groupId: Long) {
        // Load bitmap from uri and change size to max expected size
        val stream = context.contentResolver.openInputStream(uri)
        // If the uri can't be opened, the group image is left unchanged.
        if (stream != null) stream.use {
            val bitmap = BitmapFactory.decodeStream(stream)
            bitmap?.let { CoreImageHelper.resizeBitmap(it, 300f, 300f) }?.let { resizedBitmap ->
                val rotatedBM = CoreImageHelper.rotateImageIfRequired(context, resizedBitmap, uri)
                // Close stream to prevent resource leak
                stream.close()
                // Each call writes to a new random file name. The cleanup must run after the DB
                // update, or the new image would count as unused and be deleted along with the old
                // one.
                rotatedBM?.let { bitmapRotated ->
                    val file = createImageFile(context)

                    // Overwrite file if it already exists
                    val bufferedOutputStream = BufferedOutputStream(FileOutputStream(file))
                    // PNG is lossless, so Android ignores the quality value of 85.
                    bitmapRotated.compress(Bitmap.CompressFormat.PNG, 85, bufferedOutputStream)
                    bufferedOutputStream.flush()
                    bufferedOutputStream.close()

                    // Update DB
                    ReachDatabase.getInstance().groupDao().updateGroupImage(groupId, file.toURI().toString())

                    // Refresh image folder and delete all not-used images
                    removeNotUsedImages(context)
                }
            }
        }
    }

    fun createImageFile(context: Context): File {
        // A random UUID name means each call gives a new file and never reuses an existing one.
        val file = File(getImagesDirectory(context), "${UUID.randomUUID()}.png")
        // Create file if it doesn't exist
        file.createNewFile()
        return file
    }
}
