/*
 * Notifies the listener that a message's attachment has changed.
 */
package com.lanlalix.reach.core.listeners

interface IMessageAttachmentEventListener {
    fun onAttachmentUpdated()
}
