/*
 * Parses one accelerometer sample during construction: each 2-byte axis field is converted to an
 * int, scaled by getAccMsValue and stored with the separately passed timestamp in accData.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata

import jp.co.draratro.hes.device.comm.sensorlib.data.AccData
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexInt
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toLong
import jp.co.draratro.hes.device.comm.sensorlib.payload.SensorDataPayload
import kotlin.jvm.JvmStatic

class AccSensorModel
constructor(rawData: ByteArray, timeStamp: ByteArray) {

    val accData: AccData
    init {
        // Byte 0 is skipped; axes sit at indices 1-2, 3-4 and 5-6, so rawData shorter than 7 bytes
        // makes slice throw.
        val accX = rawData.slice(1..2)
        val accY = rawData.slice(3..4)
        val accZ = rawData.slice(5..6)
        accData = analyzeAccData(accX, accY, accZ, timeStamp)
    }

    companion object {
        @JvmStatic
        fun getAccMsValue(value: Int) = value / SensorDataPayload.SENSOR_ACC_G_UNIT * SensorDataPayload.SENSOR_ACC_MS_UNIT
    }

    private fun analyzeAccData(accX: List<Byte>, accY: List<Byte>, accZ: List<Byte>, timeStamp: ByteArray) : AccData {
        // The List-to-array chain just yields a ByteArray so the toHexInt extension applies.
        val _x = getAccMsValue(accX.toTypedArray().toByteArray().toHexInt())
        val _y = getAccMsValue(accY.toTypedArray().toByteArray().toHexInt())
        val _z = getAccMsValue(accZ.toTypedArray().toByteArray().toHexInt())
        val ts = timeStamp.toLong()

        return AccData(_x, _y, _z, ts)
    }
}
