package com.lanlalix.reach.helpers

object LoaderHelper {
    /**
     * Sleeps until ~0.2s have passed since the operation started
     * Used to prevent GUI stuttering if operation takes too less time
     */
    fun pauseThreadIfNeeded(startOperationTime: Long) {
        // For example, after 50 ms this sleeps 150 ms, and after 200 ms or more it doesn't sleep.
        // The sleep blocks the calling thread.
        val timeOperationTook = System.currentTimeMillis() - startOperationTime

        // Only needed if operation took less than 0.2 seconds
        if (timeOperationTook < 200) {
            val remainingTime = 200 - timeOperationTook
            Thread.sleep(remainingTime)
        }
    }
}
