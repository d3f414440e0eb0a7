/*
 * Produces a short uppercase hex tag from the SHA-1 digest of a string.
 */
package jp.co.draratro.hes.device.comm.discoverylib.util

import java.security.MessageDigest

/**
 * ハッシュ値を生成するオブジェクトクラス
 */
internal object HashCode {

    fun getSha1TwoByte(input: String?): String {
        // Four hex characters are the first two digest bytes; a null input hashes to an empty
        // string, so this returns "".
        return hashString("SHA-1", input).take(4)
    }

    private fun hashString(type: String, input: String?): String {
        if (input == null) return ""
        return MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
            .joinToString("") {
                HEX_CHARS[(it.toInt() shr 4) and 0x0f].toString() + HEX_CHARS[it.toInt() and 0x0f].toString()
            }
    }

    private const val HEX_CHARS = "0123456789ABCDEF"
}
