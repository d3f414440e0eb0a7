package jp.co.draratro.hes.device.comm.sensorlib.data

/**
 * MagData contains (x,y,z) data values of Mag sensor.
 * x,y,z : Double
 * timestamp : Long
 */
data class MagData(
        val x: Double,
        val y: Double,
        val z: Double,
        override val timestamp: Long? = null
) : SensorData()
