/*
 * Scales bitmaps down to fit a bounding box, rotates them upright using the EXIF orientation read
 * from a content URI, and picks a bounding box from an image quality level. Resizing and rotating
 * recycle the input bitmap whenever they create a new one, so callers must use only the returned
 * bitmap afterwards. When no change is needed, the same bitmap comes back unrecycled.
 */
package com.lanlalix.reach.library.core.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.lanlalix.reach.library.core.enums.ImageQualityTypes
import java.io.IOException
import kotlin.math.max

object ImageHelper {

    fun resizeBitmap(bitmap: Bitmap, maxWidth: Float = 640f, maxHeight: Float = 640f): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= maxWidth && height <= maxHeight) {
            // No need to resize
            return bitmap
        }
        // Worked example: fitting 4000x3000 into 640x640 gives a ratio of max(6.25, 4.6875) =
        // 6.25, so the result is 640x480 and the aspect ratio is kept.
        val ratio = max(width / maxWidth, height / maxHeight)
        val newWidth = width / ratio
        val newHeight = height / ratio

        // Caps each scale factor so the scaled side can never exceed its limit.
        val scaleWidth = if (newWidth > maxWidth) maxWidth / width else newWidth / width
        val scaleHeight = if (newHeight > maxHeight) maxHeight / height else newHeight / height

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)

        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        bitmap.recycle()
        return resizedBitmap
    }

    @Throws(IOException::class)
    fun rotateImageIfRequired(
        context: Context,
        img: Bitmap,
        uri: Uri
    ): Bitmap {
        val ei = context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
            ExifInterface(pfd.fileDescriptor)
        }
        // This is the default when the file has no orientation tag, so such images are returned
        // unrotated.
        val orientation = ExifInterface.ORIENTATION_NORMAL

        return ei?.let { exifInterface ->
            when (exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, orientation
            )) {
                // Only the three plain rotations are handled; mirrored or transposed orientations
                // fall to else and are returned unchanged.
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotateImage(img, 90)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotateImage(img, 180)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotateImage(img, 270)
                }
                else -> img
            }
        } ?: img
    }

    private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        img.recycle()
        return rotatedImg
    }

    fun resizeBitmapForMms(bitmap: Bitmap, imageQuality: ImageQualityTypes): Bitmap {
        return when (imageQuality) {
            ImageQualityTypes.ORIGINAL -> bitmap
            ImageQualityTypes.LARGE -> resizeBitmap(bitmap, 2048f, 2048f)
            ImageQualityTypes.MEDIUM -> resizeBitmap(bitmap, 1280f, 1280f)
            ImageQualityTypes.SMALL -> resizeBitmap(bitmap, 640f, 640f)
        }
    }

}
