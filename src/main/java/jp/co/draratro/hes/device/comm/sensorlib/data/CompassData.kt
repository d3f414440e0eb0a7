/*
 * Holds yaw, pitch, roll and accuracy as integers, with an optional timestamp.
 */
package jp.co.draratro.hes.device.comm.sensorlib.data

data class CompassData(
    val yaw: Int,
    val pitch: Int,
    val roll: Int,
    val accuracy: Int,
    override val timestamp: Long? = null) : SensorData()
