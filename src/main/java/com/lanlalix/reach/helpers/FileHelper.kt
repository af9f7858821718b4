/*
 * Creates the given file on the IO dispatcher while blocking the calling thread until that
 * finishes. Any exception is caught and ignored, so callers get no signal of failure.
 */
package com.lanlalix.reach.helpers

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object FileHelper {
    fun overwriteFile(file: File) {
        runBlocking {
            withContext(Dispatchers.IO) {
                // Use catch to prevent crash
                @Suppress("EmptyCatchBlock")
                try {
                    file.createNewFile()
                } catch (e: Exception) { }
            }
        }
    }
}
