/*
 * Boxes a message in a mutable reference and passes it, with the fragment, to a child coroutine.
 */
package com.lanlalix.reach.ui.fragments

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun QueueFragment.showDoneMessagesDialog(message: String) {
    val msg = Ref.ObjectRef<String>()
    msg.element = message
    // coroutineScope returns only after the launched child finishes, so callers stay suspended
    // throughout.
    coroutineScope {
        launch {
            QueueFragmentShowDoneMessagesDialogContent(msg, this@showDoneMessagesDialog)
        }
    }
}
