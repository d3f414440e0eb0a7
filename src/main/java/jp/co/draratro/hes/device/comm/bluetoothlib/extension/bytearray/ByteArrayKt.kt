@file:JvmName("ByteArrayKt")

package jp.co.draratro.hes.device.comm.bluetoothlib.extension.bytearray

/**
 * Byte配列の16進数文字列を取得
 * "[14, 01]"の形式で返却されます
 * @receiver Array<Byte> バイト配列
 * @return 16進数文字列
 */
fun ByteArray?.contentToString(): String? =
    this?.joinToString(prefix = "[", postfix = "]") { "%02X".format(it) }

/**
 * 配列の比較を行う
 * @param byteArray 比較対象の配列
 * @return true:一致 false:不一致
 */
fun ByteArray.equal(byteArray: ByteArray): Boolean {
    // Arrays of different lengths differ; otherwise each byte is compared.
    if (this.size != byteArray.size) {
        return false
    }
    for (i in this.indices) {
        if (this[i] != byteArray[i]) {
            return false
        }
    }
    return true
}
