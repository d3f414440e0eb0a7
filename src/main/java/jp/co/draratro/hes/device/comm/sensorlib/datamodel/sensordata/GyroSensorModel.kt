/*
 * Parses one gyroscope sample during construction: each 2-byte axis field is converted to an int,
 * divided by SENSOR_GYRO_1K_UNIT through getGyroValue, and stored with the separately passed
 * timestamp in gyroData.
 */
package jp.co.draratro.hes.device.comm.sensorlib.datamodel.sensordata

import jp.co.draratro.hes.device.comm.sensorlib.data.GyroData
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toHexInt
import jp.co.draratro.hes.device.comm.sensorlib.extension.bytearray.toLong
import jp.co.draratro.hes.device.comm.sensorlib.payload.SensorDataPayload
import kotlin.jvm.JvmStatic

class GyroSensorModel
constructor(rawData: ByteArray, timestamp: ByteArray) {

    val gyroData: GyroData
    init {
        // Byte 0 is skipped; axes sit at indices 1-2, 3-4 and 5-6, so rawData needs at least 7
        // bytes or slice throws.
        val gyroX = rawData.slice(1..2)
        val gyroY = rawData.slice(3..4)
        val gyroZ = rawData.slice(5..6)
        gyroData = analyzeGyroData(gyroX, gyroY, gyroZ, timestamp)
    }

    companion object {
        @JvmStatic
        fun getGyroValue(value: Int) = value / SensorDataPayload.SENSOR_GYRO_1K_UNIT
    }

    private fun analyzeGyroData(gyroX: List<Byte>, gyroY: List<Byte>, gyroZ: List<Byte>, timestamp: ByteArray) : GyroData {
        val _x = getGyroValue(gyroX.toTypedArray().toByteArray().toHexInt())
        val _y = getGyroValue(gyroY.toTypedArray().toByteArray().toHexInt())
        val _z = getGyroValue(gyroZ.toTypedArray().toByteArray().toHexInt())
        val ts = timestamp.toLong()

        return GyroData(_x, _y, _z, ts)
    }
}
