/*
 * Groups a sensor's version string, MTU size and capabilities value into one result.
 */
package jp.co.draratro.hes.device.comm.sensorlib.data

data class CapabilitiesData(
    val version: String,
    val mtuSize: Int,
    val capabilities: Int
)
