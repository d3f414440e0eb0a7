@file:JvmName("ByteArrayKt")

package jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray

/**
 * Converts byte array to integer.
 *
 * @return Integer value
 */
internal fun ByteArray.toInt(): Int {
    var i = 0
    for (j in this) {
        // Big-endian; masking stops sign extension, so [0x01, 0xFF] gives 511. Only the last 4
        // bytes survive.
        i = i shl 8 or (j.toInt() and 0xFF)
    }
    return i
}

/**
 * Converts byte array to hex string.
 *
 * @return Hex string
 */
internal fun ByteArray.toHexString(): String {
    return this.joinToString(prefix = "[", postfix = "]") { "%02X".format(it) }
}

/**
 * Converts byte array to version string.
 *
 * @return Version string
 */
internal fun ByteArray.toVersionString(): String {
    var text = ""
    for (byte in this) {
        // Bytes print signed, so 0xFF appears as -1.
        text += "$byte."
    }
    return if (text.takeLast(1) == ".") {
        text.dropLast(1)
    } else {
        text
    }
}

/**
 * Converts byte array to a signed 16-bit integer via its hex representation.
 *
 * @return Integer value
 */
internal fun ByteArray.toHexInt(): Int {
    val sb = StringBuffer()
    for (b in this) sb.append(String.format("%02X", b))
    // Keeps the low 16 bits as signed, so [0xFF, 0xFE] gives -2. More than 4 bytes overflows
    // toInt.
    return sb.toString().toInt(16).toShort().toInt()
}

/**
 * Converts byte array to long.
 *
 * @return Long value
 */
internal fun ByteArray.toLong(): Long {
    var i: Long = 0
    for (j in this) {
        // Same big-endian rule as toInt, keeping the last 8 bytes.
        i = i shl 8 or (j.toLong() and 0xFFL)
    }
    return i
}
