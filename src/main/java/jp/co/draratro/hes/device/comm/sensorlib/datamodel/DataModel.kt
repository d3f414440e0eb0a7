/*
 * Base for decoded packets. It keeps the raw bytes for hex output and leaves client-ID checks to
 * subclasses, while isResultOk lets them test a reply's status byte.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel

import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexString
import jp.co.draratro.hes.device.comm.sensorlib.payload.CommandPayload

/**
 * Abstract class for Data Model
 */
internal abstract class DataModel(
    val rawData: ByteArray
) {

    fun toHexString(): String {
        return rawData.toHexString()
    }

    abstract fun isValidClientID(clientId: ByteArray): Boolean

    protected fun isResultOk(rawData: ByteArray): Boolean {
        // This reads the argument, not the rawData property it shadows.
        if (!CommandPayload.checkCommand(rawData)) return false
        // Result byte follows the command id
        val result = rawData[1].toInt()
        return result == CommandPayload.RESULT_OK
    }

}
