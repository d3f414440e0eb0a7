/*
 * Holds one three-axis acceleration sample as doubles; the timestamp defaults to null.
 */
package jp.co.draratro.hes.device.comm.sensorlib.data

data class AccData(
    val x: Double,
    val y: Double,
    val z: Double,
    override val timestamp: Long? = null) : SensorData()
