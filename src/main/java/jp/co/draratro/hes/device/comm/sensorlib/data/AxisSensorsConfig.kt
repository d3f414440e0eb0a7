/*
 * Pairs the sampling rate and transmission rate set for one axis sensor.
 */
package jp.co.draratro.hes.device.comm.sensorlib.data

data class AxisSensorsConfig (
    val samplingRate: Int,
    val transmissionRate: Int
)
