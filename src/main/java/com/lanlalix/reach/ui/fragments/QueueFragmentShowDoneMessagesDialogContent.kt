package com.lanlalix.reach.ui.fragments

import kotlin.jvm.internal.Ref

/**
 * Fills the text of the "All done" dialog: whether every message went out or some ended in an
 * error.
 */
internal suspend fun QueueFragmentShowDoneMessagesDialogContent(msg: Ref.ObjectRef<String>, fragment: QueueFragment) {
    fragment.updateDoneMessagesText(msg)
}
