/*
 * String utilities: one maps null or empty input to null, and one computes an MD5 hex digest of
 * UTF-8 text.
 */
package com.lanlalix.reach.helpers

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object StringHelper {

    fun toNullIfEmpty(str: String?): String? {
        if (str == null) {
            return null
        }

        if (str.isEmpty()) {
            return null
        }

        return str
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray(Charsets.UTF_8))
        // Signum 1 makes the digest a positive number. padStart restores leading zeros that
        // BigInteger drops, so the result always has 32 hex characters.
        return BigInteger(1, digest).toString(16).padStart(32, '0')
    }
}
