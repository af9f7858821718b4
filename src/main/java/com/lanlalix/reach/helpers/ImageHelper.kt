/*
 * Fills an ImageView with a contact photo when a URI is given and READ_CONTACTS is granted.
 * Otherwise it clears the URI and draws a rounded square holding the text's first letter in the
 * theme's secondary colours, sized by card_image_size.
 */
package com.lanlalix.reach.helpers

import android.Manifest
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.PermissionChecker
import com.amulyakhare.textdrawable.TextDrawable
import com.lanlalix.reach.R
import com.lanlalix.reach.library.core.extensions.ContentExtension
import java.util.Locale

object ImageHelper {
    fun configureImageView(imageView: ImageView, photoUri: String?, text: String) {
        val context = imageView.context
        val hasPermission = PermissionChecker.checkSelfPermission(
            context, Manifest.permission.READ_CONTACTS
        ) == PermissionChecker.PERMISSION_GRANTED

        if (photoUri != null && hasPermission) {
            imageView.setImageURI(Uri.parse(photoUri))
        } else {
            imageView.setImageURI(null)
            // Blank text, empty included, falls back to "N". Otherwise only the first character is
            // upper-cased, so "anna" gives "A".
            val firstLetter = if(text.isBlank()) "N" else text.take(1).uppercase(Locale.getDefault())
            imageView.setImageDrawable(
                TextDrawable.builder().beginConfig()
                    .textColor(with(ContentExtension) { context.getColorFromAttr(R.attr.colorOnSecondary) })
                    .bold()
                    .endConfig()
                    .buildRoundRect(
                        firstLetter,
                        with(ContentExtension) { context.getColorFromAttr(R.attr.colorSecondary) },
                        context.resources.getDimension(R.dimen.card_image_size).toInt()
                    )
            )
        }
    }
}
