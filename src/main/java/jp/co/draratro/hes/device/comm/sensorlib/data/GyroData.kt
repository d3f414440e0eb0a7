/*
 * Holds one three-axis gyroscope sample as doubles with an optional timestamp.
 */
package jp.co.draratro.hes.device.comm.sensorlib.data

data class GyroData(
    val x: Double,
    val y: Double,
    val z: Double,
    override val timestamp: Long? = null) : SensorData()
