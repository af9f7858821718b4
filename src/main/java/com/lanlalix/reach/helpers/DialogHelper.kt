/*
 * Builds and shows Material alert dialogs from plain title and message strings. createDialog
 * supplies the shared builder. showMessage adds a single OK button, while showDeleteDialog fills
 * in delete and cancel labels and hands off to showTwoButtonsDialog, which routes both the
 * positive and negative button to one listener.
 */
package com.lanlalix.reach.helpers

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lanlalix.reach.R

object DialogHelper {
    fun createDialog(context: Context, title: String, message: String): MaterialAlertDialogBuilder {
        return MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
    }

    /**
     * The default empty title is still passed to setTitle. The OK button has a null listener, so
     * it only dismisses, and the dialog is returned already shown.
     */
    fun showMessage(context: Context, message: String, title: String = ""): AlertDialog {
        val dialog = createDialog(context, title, message)
            .setPositiveButton(context.getString(R.string.fragment_basic_ok), null)
            .create()
        dialog.show()
        return dialog
    }

    fun showDeleteDialog(context: Context, listener: DialogInterface.OnClickListener,
                         header: String, message: String) {
        showTwoButtonsDialog(
            context,
            listener,
            header,
            message,
            context.getString(R.string.fragment_basic_delete),
            context.getString(R.string.fragment_basic_cancel),
            false
        )
    }

    fun showTwoButtonsDialog(
        context: Context,
        dialogClickListener: DialogInterface.OnClickListener,
        header: String, message: String,
        positiveButton: String, negativeButton: String,
        isCancellable: Boolean
    ) {
        val builder = createDialog(context, header, message)
            .setCancelable(isCancellable) // Disables back button and other auto close functionality
            .setPositiveButton(positiveButton, dialogClickListener)
            .setNegativeButton(negativeButton, dialogClickListener)

        // Addition of third button
        val neutralText = context.getString(R.string.fragment_basic_cancel)
        // A neutral Cancel button is added only when dismissing is allowed and no other button
        // already carries that label. For example, showDeleteDialog passes Cancel as the negative
        // label and false, so it never gets one.
        if (isCancellable && neutralText != positiveButton && neutralText != negativeButton) {
            builder.setNeutralButton(neutralText, null)
        }

        val dialog = builder.create()
        dialog.show()

        // Force all caps on both buttons
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).isAllCaps = true
        // These lookups come after show() because AlertDialog creates its buttons only once the
        // dialog is shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isAllCaps = true
    }
}
