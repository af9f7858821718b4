/*
 * Declares a class that has no fields, constructor parameters or methods.
 */
package com.lanlalix.reach.core.google.voice.data

class GoogleVoiceJsonPut {

}
