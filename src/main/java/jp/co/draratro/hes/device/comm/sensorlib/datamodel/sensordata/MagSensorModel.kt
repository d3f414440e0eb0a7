/*
 * Parses one magnetometer sample during construction: each 2-byte axis field is converted to an
 * int, multiplied by SENSOR_MAG_UNIT through getMagValue, and stored with the separately passed
 * timestamp in magData.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata

import jp.co.draratro.hes.device.comm.sensorlib.data.MagData
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexInt
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toLong
import jp.co.draratro.hes.device.comm.sensorlib.payload.SensorDataPayload
import kotlin.jvm.JvmStatic

class MagSensorModel
constructor(rawData: ByteArray, timeStamp: ByteArray) {

    val magData: MagData
    init {
        // Byte 0 is skipped; axes sit at indices 1-2, 3-4 and 5-6, so rawData needs at least 7
        // bytes or slice throws.
        val magX = rawData.slice(1..2)
        val magY = rawData.slice(3..4)
        val magZ = rawData.slice(5..6)
        magData = analyzeMagData(magX, magY, magZ, timeStamp)
    }

    companion object {
        @JvmStatic
        fun getMagValue(value: Int) = value * SensorDataPayload.SENSOR_MAG_UNIT
    }

    private fun analyzeMagData(magX: List<Byte>, magY: List<Byte>, magZ: List<Byte>, timeStamp: ByteArray) : MagData {
        val _x = getMagValue(magX.toTypedArray().toByteArray().toHexInt())
        val _y = getMagValue(magY.toTypedArray().toByteArray().toHexInt())
        val _z = getMagValue(magZ.toTypedArray().toByteArray().toHexInt())
        val ts = timeStamp.toLong()

        return MagData(_x, _y, _z, ts)
    }
}
